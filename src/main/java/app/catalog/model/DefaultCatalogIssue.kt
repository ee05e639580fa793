package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.IssueType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Full issue as read from the catalog JSON, implementing CatalogIssue. The fields marked override
 * come from that interface; categories, tags and previewIssue are extra to this class. purchasedBy
 * is a Set, so duplicate purchase options collapse into one entry. previewIssue is null when the
 * issue has no preview. No field has a default value.
 */
data class DefaultCatalogIssue(
    @JsonKey("id")
    override val id: String,
    @JsonKey("publicationId")
    override val publicationId: String,
    @JsonKey("version")
    override val version: Int,
    @JsonKey("name")
    override val name: String,
    @JsonKey("description")
    override val description: String,
    @JsonKey("alias")
    override val alias: String?,
    @JsonKey("externalIssueId")
    override val externalIssueId: String?,
    @JsonKey("type")
    override val type: IssueType,
    @JsonKey("publicationDate")
    override val publicationDate: Long,
    @JsonKey("comingSoon")
    override val comingSoon: Boolean,
    @JsonKey("index")
    override val index: Int,
    @JsonKey("contentLength")
    override val contentLength: Long,
    @JsonKey("numberOfPages")
    override val numberOfPages: Int,
    @JsonKey("purchasable")
    override val purchasable: Boolean,
    @JsonKey("purchased")
    override val purchased: Boolean,
    @JsonKey("purchasedBy")
    override val purchasedBy: Set<CatalogPurchaseOption>,
    @JsonKey("productId")
    override val productId: String?,
    @JsonKey("properties")
    override val properties: Map<String, String>,
    @JsonKey("thumbnails")
    override val thumbnails: Map<String, String>,
    @JsonKey("categories")
    val categories: List<String>,
    @JsonKey("tags")
    val tags: List<String>,
    @JsonKey("previewIssue")
    val previewIssue: DefaultCatalogPreviewIssue?,
    @JsonKey("state")
    override val state: CatalogIssueState
) : CatalogIssue
