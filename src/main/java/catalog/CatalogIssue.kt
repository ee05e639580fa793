/*
 * Adapts the catalog's stored rows into the StoreIssue shape that the download code reads. Each of
 * the two builders joins an issue or a preview with its publication, its content rows and its
 * optional presentation settings. Content rows are split by type: content bundles become packages
 * and assets become downloads.
 */
package catalog

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssuePresentationRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import issues.StoreIssue
import issues.IssueContentIds
import issues.IssuePackage
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue as StoredIssue

/**
 * An issue (or preview issue) of the local catalog as its content is downloaded: the stored issue
 * with its content zips (content bundles) and extra files (assets), whether it has to be bought and
 * is owned, and how it was purchased.
 */
data class CatalogIssue(
    override val id: String,
    override val publicationId: String,
    override val version: Int,
    override val name: String,
    override val alias: String?,
    override val size: Long,
    override val packages: List<IssuePackage>,
    override val downloads: List<IssuePackage>,
    override val properties: Map<String, String>,
    val purchaseOptions: Set<CatalogPurchaseOption>,
    override val publication: CatalogPublication,
    override val isPreview: Boolean,
    override val isForceContentSharingEnabled: Boolean,
    override val isContentShareIconDisabled: Boolean,
    override val isPurchasable: Boolean = false,
    override val isOwned: Boolean = false,
) : StoreIssue {

    /**
     * Recomputed from publicationId and id on every read rather than stored, so it always follows
     * those two values.
     */
    override val contentId: String
        get() = IssueContentIds.create(publicationId, id)

    /**
     * The full-issue builder takes its size from the stored contentLength, sets isPreview to
     * false, and copies the purchase options and the purchasable and owned flags from the stored
     * issue. The preview builder takes id, publication id, version and size from the preview but
     * properties from the issue. It sets isPreview to true, passes no purchase options, and leaves
     * purchasable and owned at their false defaults. With a presentation present, both builders
     * copy its forced-sharing and share-icon flags unchanged.
     */
    companion object {

        /** Without a stored [presentation] its content pages keep the default sharing settings (off). */
        @JvmStatic
        fun of(
            issue: StoredIssue, publication: CatalogPublication, contents: List<CatalogIssueContentRelation>,
            presentation: CatalogIssuePresentationRelation?
        ) = CatalogIssue(
            issue.id, issue.publicationId, issue.version, issue.name, issue.alias, issue.contentLength,
            contents.packagesOf(CatalogIssueContentType.CONTENT_BUNDLE),
            contents.packagesOf(CatalogIssueContentType.ASSET),
            issue.properties, issue.purchaseOptions, publication, false,
            presentation?.forceContentPageShareEnabled ?: false, presentation?.contentShareIconDisabled ?: false,
            issue.purchasable, issue.purchased
        )

        /** A preview is named and described like its issue (with its sharing settings), and needs no purchase. */
        @JvmStatic
        fun of(
            preview: CatalogPreviewIssue, issue: StoredIssue, publication: CatalogPublication,
            contents: List<CatalogIssueContentRelation>, presentation: CatalogIssuePresentationRelation?
        ) = CatalogIssue(
            preview.id, preview.publicationId, preview.version, issue.name, issue.alias, preview.contentLength,
            contents.packagesOf(CatalogIssueContentType.CONTENT_BUNDLE),
            contents.packagesOf(CatalogIssueContentType.ASSET),
            issue.properties, emptySet(), publication, true,
            presentation?.forceContentPageShareEnabled ?: false, presentation?.contentShareIconDisabled ?: false
        )

        // Keeps row order and drops rows of any other type: rows [bundle A, asset B, bundle C]
        // give packages [A, C] and downloads [B]. Each kept row becomes an IssuePackage of its
        // content id, url and length.
        private fun List<CatalogIssueContentRelation>.packagesOf(type: CatalogIssueContentType) =
            filter { it.contentType == type }.map { IssuePackage(it.contentId, it.url, it.contentLength) }
    }
}
