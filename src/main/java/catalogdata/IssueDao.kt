/*
 * Declares the access to issues and their issue_presentations rows: suspending upserts, reads and
 * a delete, plus one blocking insert that maps an IssueEntity.
 */
package catalogdata

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import catalogmodel.IssueEntity
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssuePresentationRelation

/**
 * The issues of the local catalog and their presentation settings.
 */
@Dao
interface IssueDao {

    /** Inserts or updates; an update keeps the issue's preview and presentation rows. */
    @Upsert
    suspend fun saveIssues(issues: List<CatalogIssue>)

    /**
     * Null when no issue has this id.
     */
    @Query("SELECT * FROM issues WHERE id = :id")
    suspend fun getIssue(id: String): CatalogIssue?

    @Query("SELECT * FROM issues")
    suspend fun getAllIssues(): List<CatalogIssue>

    /** Deletes the issue; its preview, presentation and entitlement rows go with it (foreign keys). */
    @Query("DELETE FROM issues WHERE id = :id")
    suspend fun deleteIssue(id: String): Int

    /**
     * Inserts the settings row, or updates the one with the same issueId.
     */
    @Upsert
    suspend fun savePresentation(presentation: CatalogIssuePresentationRelation)

    /**
     * Null when the issue has no presentation row.
     */
    @Query("SELECT * FROM issue_presentations WHERE issueId = :issueId")
    suspend fun getPresentation(issueId: String): CatalogIssuePresentationRelation?

    /** Writes an issue copied from kiosk.db, not yet purchased; an issue already stored is kept. */
    fun insert(issue: IssueEntity)
}
