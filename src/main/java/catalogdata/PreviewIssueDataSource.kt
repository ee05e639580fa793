/*
 * Declares suspending access to preview_issues rows: a list upsert, reads by id or of all rows,
 * and a delete by id.
 */
package catalogdata

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue

/**
 * The preview issues of the local catalog.
 */
@Dao
interface PreviewIssueDataSource {

    @Upsert
    suspend fun savePreviewIssues(previewIssues: List<CatalogPreviewIssue>)

    /**
     * Null when no preview issue has this id.
     */
    @Query("SELECT * FROM preview_issues WHERE id = :id")
    suspend fun getPreviewIssue(id: String): CatalogPreviewIssue?

    @Query("SELECT * FROM preview_issues")
    suspend fun getAllPreviewIssues(): List<CatalogPreviewIssue>

    /**
     * Returns how many rows were removed, 0 for an unknown id.
     */
    @Query("DELETE FROM preview_issues WHERE id = :id")
    suspend fun deletePreviewIssue(id: String): Int
}
