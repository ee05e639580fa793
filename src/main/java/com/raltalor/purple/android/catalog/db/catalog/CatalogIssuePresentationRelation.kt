/*
 * Room entity keyed by issueId alone, so each issue has at most one presentation row. The row
 * cascades away with its issue, and the repository reads it with IssueDao.getPresentation when it
 * assembles an issue for download.
 */
package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * How an issue's content is presented (table `issue_presentations`): the sharing settings the
 * catalog sends with each issue.
 */
@Entity(
    tableName = "issue_presentations",
    foreignKeys = [
        ForeignKey(
            entity = CatalogIssue::class,
            parentColumns = ["id"],
            childColumns = ["issueId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class CatalogIssuePresentationRelation(
    @PrimaryKey
    val issueId: String,
    val forceContentPageShareEnabled: Boolean,
    val contentShareIconDisabled: Boolean
)
