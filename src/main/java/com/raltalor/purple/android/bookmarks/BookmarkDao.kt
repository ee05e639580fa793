/*
 * Room runs these queries. All calls suspend, and the delete calls return how many rows they
 * removed.
 */
package com.raltalor.purple.android.bookmarks

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Reads and writes the `bookmarks` table for the bookmark manager.
 */
@Dao
interface BookmarkDao {

    /**
     * Newest first; rows with a null created value sort last, because SQLite orders NULL below
     * every value.
     */
    @Query("SELECT * FROM bookmarks ORDER BY created DESC")
    suspend fun getBookmarks(): List<Bookmark>

    @Query("SELECT * FROM bookmarks WHERE id = :id")
    suspend fun getBookmark(id: String): Bookmark?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveBookmark(bookmark: Bookmark)

    /**
     * A result of zero means no bookmark had that id.
     */
    @Query("DELETE FROM bookmarks WHERE id = :id")
    suspend fun deleteBookmark(id: String): Int

    @Query("DELETE FROM bookmarks WHERE issue_id = :issueId")
    suspend fun deleteBookmarksForIssue(issueId: String): Int
}
