/*
 * Declares the access to issue_contents rows for an issue: a suspending upsert, read and delete,
 * plus one blocking insert that maps an IssueContentEntity and leaves an existing row untouched.
 */
package catalogdata

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import catalogmodel.IssueContentEntity
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation

/**
 * The content packages of issues and preview issues.
 */
@Dao
interface IssueContentDao {

    /**
     * Each row is inserted, or updated where it already exists; the whole list is written in one
     * transaction, so a failure stores none of it.
     */
    @Upsert
    suspend fun saveIssueContents(contents: List<CatalogIssueContentRelation>)

    @Query("SELECT * FROM issue_contents WHERE issueId = :issueId")
    suspend fun getIssueContents(issueId: String): List<IssueContent>

    /**
     * Returns how many rows were removed, 0 when the issue has none.
     */
    @Query("DELETE FROM issue_contents WHERE issueId = :issueId")
    suspend fun deleteIssueContents(issueId: String): Int

    /**
     * Writes a content package copied from kiosk.db under its issue or section, with the version
     * of that issue or section; a package already stored is kept.
     */
    fun insert(content: IssueContentEntity)
}
