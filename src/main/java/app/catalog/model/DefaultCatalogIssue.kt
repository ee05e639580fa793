/*
 * Concrete catalog issue that Gson reads from JSON, each key named by SerializedName. It fills
 * every CatalogIssue property through override. It also adds categories, tags and an optional
 * preview issue, which lack override and so are reachable only through this type, not through the
 * interface.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.IssueType
import com.google.gson.annotations.SerializedName

/**
 * purchasedBy is a Set, so equal purchase options appear once, while properties and thumbnails are
 * string-to-string maps. As a data class, equals and hashCode compare all 23 properties, including
 * the nested preview and its state, so a change to any one field makes two issues unequal.
 */
data class DefaultCatalogIssue(
    @SerializedName("id")
    override val id: String,
    @SerializedName("publicationId")
    override val publicationId: String,
    @SerializedName("version")
    override val version: Int,
    @SerializedName("name")
    override val name: String,
    @SerializedName("description")
    override val description: String,
    @SerializedName("alias")
    override val alias: String?,
    @SerializedName("externalIssueId")
    override val externalIssueId: String?,
    @SerializedName("type")
    override val type: IssueType,
    @SerializedName("publicationDate")
    override val publicationDate: Long,
    @SerializedName("comingSoon")
    override val comingSoon: Boolean,
    @SerializedName("index")
    override val index: Int,
    @SerializedName("contentLength")
    override val contentLength: Long,
    @SerializedName("numberOfPages")
    override val numberOfPages: Int,
    @SerializedName("purchasable")
    override val purchasable: Boolean,
    @SerializedName("purchased")
    override val purchased: Boolean,
    @SerializedName("purchasedBy")
    override val purchasedBy: Set<CatalogPurchaseOption>,
    @SerializedName("productId")
    override val productId: String?,
    @SerializedName("properties")
    override val properties: Map<String, String>,
    @SerializedName("thumbnails")
    override val thumbnails: Map<String, String>,
    @SerializedName("categories")
    val categories: List<String>,
    @SerializedName("tags")
    val tags: List<String>,
    @SerializedName("previewIssue")
    val previewIssue: DefaultCatalogPreviewIssue?,
    @SerializedName("state")
    override val state: CatalogIssueState
) : CatalogIssue
