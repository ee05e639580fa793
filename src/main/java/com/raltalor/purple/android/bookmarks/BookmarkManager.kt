/*
 * Declares the suspending operations on stored bookmarks: listing them, saving a built
 * PurpleBookmark with or without an image and returning the stored row, and deleting by id or by
 * issue.
 */
package com.raltalor.purple.android.bookmarks

import android.graphics.Bitmap

/**
 * The stored bookmarks (`bookmarks.db`).
 */
interface BookmarkManager {

    /** All bookmarks, newest first. */
    suspend fun getBookmarks(): List<Bookmark>

    suspend fun saveBookmark(bookmark: PurpleBookmark): Bookmark

    /** Stores [image] as the bookmark's thumbnail under `filesDir/bookmarks`, then the bookmark. */
    suspend fun saveBookmarkWithImage(bookmark: PurpleBookmark, image: Bitmap?): Bookmark

    /** False when no bookmark has this id. */
    suspend fun deleteBookmark(id: String): Boolean

    suspend fun deleteBookmarksForIssue(issueId: String)
}
