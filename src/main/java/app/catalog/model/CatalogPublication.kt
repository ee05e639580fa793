package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.google.gson.annotations.SerializedName as JsonKey

data class CatalogPublication(
    @JsonKey("id")
    val id: String,
    @JsonKey("name")
    val name: String,
    @JsonKey("description")
    val description: String,
    @JsonKey("type")
    val type: PublicationType,
    @JsonKey("index")
    val index: Int,
    @JsonKey("language")
    val language: String?,
    @JsonKey("currentIssueId")
    val currentIssueId: String?,
    @JsonKey("printSubscriptionEnabled")
    val printSubscriptionEnabled: Boolean,
    @JsonKey("freeConsumable")
    val freeConsumable: Boolean,
    @JsonKey("properties")
    val properties: Map<String, String>,
    @JsonKey("thumbnails")
    val thumbnails: Map<String, String>,
    @JsonKey("issues")
    val issues: Page<CatalogIssue>? = null,
)
