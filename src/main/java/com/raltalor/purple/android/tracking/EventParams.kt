/*
 * Copies issue and content identifiers into a TrackingEvent under fixed uppercase keys, the names
 * that config templates reference, such as {{ISSUE_ID}}.
 */
package com.raltalor.purple.android.tracking

import com.raltalor.purple.android.commons.bundle.Content
import issues.Issue

/**
 * Adds the parameters of an issue or a content (page) to a tracking event, for the config's
 * templates.
 */
object EventParams {

    @JvmStatic
    fun setIssue(event: TrackingEvent, issue: Issue) {
        // addParameter drops null values, so a missing name or alias leaves its key absent and its
        // template renders empty.
        event.addParameter("ISSUE_ID", issue.id)
        event.addParameter("ISSUE_NAME", issue.name)
        event.addParameter("ISSUE_ALIAS", issue.alias)
    }

    @JvmStatic
    fun setContent(event: TrackingEvent, content: Content) {
        event.addParameter("CONTENT_ID", content.id)
        event.addParameter("CONTENT_ALIAS", content.alias)
        // The index is turned into a string because event parameters hold only strings.
        event.addParameter("PAGE_INDEX", content.pageIndex.toString())
    }
}
