package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.PublicationProductType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field except includesLatestIssue is non-null, so JSON lacking any of them cannot be read
 * into this type. Thumbnails, properties and publications are string-keyed maps.
 */
data class PublicationProduct(
    @JsonKey("id")
    val id: String,
    @JsonKey("name")
    val name: String,
    @JsonKey("description")
    val description: String,
    @JsonKey("type")
    val type: PublicationProductType,
    @JsonKey("hidden")
    val hidden: Boolean,
    @JsonKey("productId")
    val productId: String,
    @JsonKey("purchased")
    val purchased: Boolean,
    @JsonKey("orderIndex")
    val orderIndex: Int,
    @JsonKey("includesLatestIssue")
    val includesLatestIssue: Boolean?,
    @JsonKey("thumbnails")
    val thumbnails: Map<String, String>,
    @JsonKey("properties")
    val properties: Map<String, String>,
    @JsonKey("publications")
    val publications: Map<String, PublicationProductPublication>
)
