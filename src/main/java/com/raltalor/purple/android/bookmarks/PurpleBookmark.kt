/*
 * A mutable holder that a caller fills field by field and then hands to a BookmarkManager. Every
 * field is optional; sharing defaults to off and customData to an empty map.
 */
package com.raltalor.purple.android.bookmarks

/**
 * A bookmark being built before the [BookmarkManager] stores it as a [Bookmark].
 */
class PurpleBookmark {
    var title: String? = null
    var description: String? = null
    var presenter: String? = null
    var issueType: String? = null
    var issueId: String? = null
    var issueName: String? = null
    var pageId: String? = null
    var pageAlias: String? = null
    var pageIndex: Int? = null
    var pageLabel: String? = null
    var sharingEnabled: Boolean = false
    var sharingText: String? = null
    var sharingUrl: String? = null
    var thumbnailUrl: String? = null
    var customData: Map<String, String> = emptyMap()
}
