/*
 * Bundles a stored issue with its publication, content relations and optional preview. All
 * StoreIssue members are delegated to a DownloadableIssue built once from the same issue,
 * publication and contents.
 */
package catalogtypes

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue as StoredIssue
import catalog.CatalogIssue as DownloadableIssue

/**
 * An issue as the catalog server describes it for a download: what the local catalog stores of it
 * (the issue, its publication and content packages), whether it is purchased (an issue with nothing
 * to buy is), and its preview.
 */
data class Issue(
    val issue: StoredIssue,
    override val publication: CatalogPublication,
    val contents: List<CatalogIssueContentRelation>,
    val preview: IssuePreview?,
) : issues.StoreIssue by DownloadableIssue.of(issue, publication, contents, null) {

    /**
     * Example: purchased false with purchasable false gives true; purchased false with purchasable
     * true gives false.
     */
    val isPurchased: Boolean get() = issue.purchased || !issue.purchasable
}
