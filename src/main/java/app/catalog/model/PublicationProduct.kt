/*
 * Gson-mapped publication product with purchase and visibility flags, an order index, string maps
 * for thumbnails and properties, and unlock data per publication. Unlike the filter and option
 * classes, it gives no defaults, and every field except includesLatestIssue is non-null, so each
 * argument must be passed.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.PublicationProductType
import com.google.gson.annotations.SerializedName

data class PublicationProduct(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("type")
    val type: PublicationProductType,
    @SerializedName("hidden")
    val hidden: Boolean,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("purchased")
    val purchased: Boolean,
    @SerializedName("orderIndex")
    val orderIndex: Int,
    @SerializedName("includesLatestIssue")
    val includesLatestIssue: Boolean?,
    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>,
    @SerializedName("properties")
    val properties: Map<String, String>,
    @SerializedName("publications")
    val publications: Map<String, PublicationProductPublication>
)
