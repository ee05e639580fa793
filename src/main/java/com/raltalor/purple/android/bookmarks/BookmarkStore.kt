package com.raltalor.purple.android.bookmarks

/**
 * The soft bookmarks, kept in their own preferences ("softbookmarks"). Nothing in the app reads or
 * writes them yet; the kiosk manager and the content loader only receive the store.
 */
interface BookmarkStore
