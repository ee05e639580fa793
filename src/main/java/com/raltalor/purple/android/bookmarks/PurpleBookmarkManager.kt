/*
 * Turns a PurpleBookmark into a stored Bookmark with a fresh random id, first writing any
 * thumbnail image as a PNG named after that id. Deletes look the rows up first, so their
 * thumbnails can be removed before the rows go. File work runs on the io dispatcher, and database
 * work goes through the DAO.
 */
package com.raltalor.purple.android.bookmarks

import android.app.Application
import android.graphics.Bitmap
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

/**
 * Keeps bookmarks in [BookmarkDatabase] and their thumbnails in `filesDir/bookmarks`.
 */
class PurpleBookmarkManager(
    private val application: Application,
    bookmarkDatabase: BookmarkDatabase,
    private val trackingManager: TrackingManager,
    private val dispatcherProvider: DispatcherProvider
) : BookmarkManager {

    private val dao = bookmarkDatabase.bookmarkDao()

    /**
     * This is a getter, so a new File is built on each use; the comparison in deleteThumbnail
     * relies on File path equality.
     */
    private val thumbnailDir get() = File(application.filesDir, "bookmarks")

    override suspend fun getBookmarks(): List<Bookmark> = dao.getBookmarks()

    override suspend fun saveBookmark(bookmark: PurpleBookmark): Bookmark =
        save(bookmark, UUID.randomUUID().toString())

    /**
     * One id names both the PNG file and the row, so id abc gives filesDir/bookmarks/abc.png. The
     * caller's PurpleBookmark has its thumbnailUrl replaced with that path.
     */
    override suspend fun saveBookmarkWithImage(bookmark: PurpleBookmark, image: Bitmap?): Bookmark {
        val id = UUID.randomUUID().toString()
        if (image != null) {
            val file = File(thumbnailDir, "$id.png")
            withContext(dispatcherProvider.io) {
                thumbnailDir.mkdirs()
                file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            bookmark.thumbnailUrl = file.absolutePath
        }
        return save(bookmark, id)
    }

    /**
     * A missing issueType is stored as "ISSUE" and the description goes into section. note and
     * state are null, and createdOn is the current time, which getBookmarks sorts by.
     */
    private suspend fun save(bookmark: PurpleBookmark, id: String): Bookmark {
        val stored = Bookmark(
            id = id,
            issueId = bookmark.issueId,
            issueName = bookmark.issueName,
            issueType = bookmark.issueType ?: "ISSUE",
            section = bookmark.description,
            title = bookmark.title,
            pageIndex = bookmark.pageIndex,
            pageLabel = bookmark.pageLabel,
            note = null,
            thumbnailUrl = bookmark.thumbnailUrl,
            presenter = bookmark.presenter,
            state = null,
            createdOn = System.currentTimeMillis(),
            legacy = false,
            pageId = bookmark.pageId,
            pageAlias = bookmark.pageAlias,
            sharingEnabled = bookmark.sharingEnabled,
            sharingText = bookmark.sharingText,
            sharingUrl = bookmark.sharingUrl,
            customData = bookmark.customData
        )
        dao.saveBookmark(stored)
        return stored
    }

    override suspend fun deleteBookmark(id: String): Boolean {
        // An unknown id returns false before any file or row is touched; otherwise the result is
        // true only when the delete removed a row.
        val bookmark = dao.getBookmark(id) ?: return false
        deleteThumbnail(bookmark)
        return dao.deleteBookmark(id) > 0
    }

    override suspend fun deleteBookmarksForIssue(issueId: String) {
        // Reads every bookmark to find this issue's thumbnails, then removes the rows with a
        // single statement.
        dao.getBookmarks().filter { it.issueId == issueId }.forEach { deleteThumbnail(it) }
        dao.deleteBookmarksForIssue(issueId)
    }

    /** Only a thumbnail this manager wrote (under filesDir/bookmarks) is deleted. */
    private suspend fun deleteThumbnail(bookmark: Bookmark) {
        val file = bookmark.thumbnailUrl?.let { File(it) } ?: return
        // Only a file directly inside thumbnailDir matches; a path anywhere else is left alone.
        if (file.parentFile == thumbnailDir) {
            withContext(dispatcherProvider.io) { file.delete() }
        }
    }
}
