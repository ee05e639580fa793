/*
 * Describes an issue that can be unlocked, with its product, publication and thumbnail fields
 * mapped by Gson.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * publicationDate is held as a Long number rather than a parsed Date.
 */
data class UnlockableIssue(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("publicationDate")
    val publicationDate: Long,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>
)
