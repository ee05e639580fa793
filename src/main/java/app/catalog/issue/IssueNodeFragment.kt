package app.catalog.issue

import com.apollographql.apollo3.api.Fragment

/**
 * Data of the fragment IssuePreviewMetadataFields on PreviewIssue.
 */
data class IssueNodeFragment(
    val id: String,
    val version: Int,
    val contentLength: String,
    val numberOfPages: Int,
) : Fragment.Data
