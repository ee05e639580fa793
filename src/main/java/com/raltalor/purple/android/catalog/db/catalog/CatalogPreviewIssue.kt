/*
 * Room entity whose own id differs from issueId, the issue it previews; the repository keys the
 * preview's contents in issue_contents by this id and version. publicationId lets a deleted
 * publication remove the preview directly, and both foreign key columns are indexed, as schema
 * validation expects.
 */
package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The preview of an issue (table `preview_issues`). Deleting the issue or its publication deletes
 * it (Version_1_2_AddOnDeleteCascade).
 */
@Entity(
    tableName = "preview_issues",
    foreignKeys = [
        ForeignKey(
            entity = CatalogIssue::class,
            parentColumns = ["id"],
            childColumns = ["issueId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = CatalogPublication::class,
            parentColumns = ["id"],
            childColumns = ["publicationId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("issueId"), Index("publicationId")]
)
data class CatalogPreviewIssue(
    @PrimaryKey
    val id: String,
    val version: Int,
    val contentLength: Long,
    val issueId: String,
    val publicationId: String
)
