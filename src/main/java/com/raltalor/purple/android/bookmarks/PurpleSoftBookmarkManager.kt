/*
 * Stores each content key's page index as an int preference; apply updates memory at once and
 * writes to disk in the background.
 */
package com.raltalor.purple.android.bookmarks

import android.content.SharedPreferences

/**
 * Keeps the soft bookmarks in the `"softbookmarks"` preferences.
 */
class PurpleSoftBookmarkManager(private val preferences: SharedPreferences) : BookmarkStore {

    override fun savePageIndex(contentIdKey: String, pageIndex: Int) {
        preferences.edit().putInt(contentIdKey, pageIndex).apply()
    }

    /**
     * contains is checked first because getInt alone returns the default 0 for a missing key,
     * which would look like page 0.
     */
    override fun getPageIndex(contentIdKey: String): Int? =
        if (preferences.contains(contentIdKey)) preferences.getInt(contentIdKey, 0) else null
}
