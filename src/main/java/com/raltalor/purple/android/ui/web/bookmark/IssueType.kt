/*
 * Two constants; a bookmark's target is either a whole issue or one article.
 */
package com.raltalor.purple.android.ui.web.bookmark

/**
 * Kind of content a bookmark points at, as the web page names it.
 */
enum class IssueType {
    ISSUE,
    ARTICLE
}
