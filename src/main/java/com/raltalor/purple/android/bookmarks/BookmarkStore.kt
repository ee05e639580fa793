/*
 * Declares how a page index is saved and read back for each content key.
 */
package com.raltalor.purple.android.bookmarks

/**
 * Soft bookmarks: the last reading position of each content, by content id key.
 */
interface BookmarkStore {

    fun savePageIndex(contentIdKey: String, pageIndex: Int)

    /** Null when the content was never read. */
    fun getPageIndex(contentIdKey: String): Int?
}
