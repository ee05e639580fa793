package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.Entity

/**
 * One content package (content bundle or asset) of an issue or of a preview issue (table
 * `issue_contents`). [issueId] is the id of either, so the table has no foreign key: the contents
 * are deleted with IssueContentDao.deleteIssueContents.
 */
@Entity(tableName = "issue_contents", primaryKeys = ["issueId", "contentId"])
data class CatalogIssueContentRelation(
    val issueId: String,
    val contentId: String,
    val version: Int,
    val contentType: CatalogIssueContentType,
    val url: String,
    val contentLength: Long
)
