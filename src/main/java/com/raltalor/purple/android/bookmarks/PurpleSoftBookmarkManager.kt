package com.raltalor.purple.android.bookmarks

import android.content.SharedPreferences

/**
 * The soft-bookmark store over the "softbookmarks" [preferences].
 */
class PurpleSoftBookmarkManager(private val preferences: SharedPreferences) : BookmarkStore
