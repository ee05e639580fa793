package catalogmodel

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType

/**
 * A content bundle or asset of an issue or of a section copied from kiosk.db, written to the
 * catalog's `issue_contents` table by IssueContentDao.insert; its owner (issue or section) is the
 * row's `issueId`.
 */
data class IssueContentEntity(
    val id: String,
    val url: String,
    val size: Long,
    val type: CatalogIssueContentType,
    val issueId: String?,
    val sectionId: String?,
)
