/*
 * Describes one catalog publication as Gson reads it from or writes it to JSON, each property tied
 * to its JSON key by its SerializedName annotation. Its issues may arrive as one page of
 * CatalogIssue values, or be absent.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all twelve constructor properties, including
 * both string maps and the issues page.
 */
data class CatalogPublication(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("type")
    val type: PublicationType,
    @SerializedName("index")
    val index: Int,
    @SerializedName("language")
    val language: String?,
    @SerializedName("currentIssueId")
    val currentIssueId: String?,
    @SerializedName("printSubscriptionEnabled")
    val printSubscriptionEnabled: Boolean,
    @SerializedName("freeConsumable")
    val freeConsumable: Boolean,
    @SerializedName("properties")
    val properties: Map<String, String>,
    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>,
    @SerializedName("issues")
    val issues: Page<CatalogIssue>? = null,
)
