/*
 * Defines the decoded shape of an issues connection: a type name, a list of cursor-and-issue
 * edges, and a connection fragment. Each issue carries an optional preview together with its
 * metadata and purchase fragments.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment

data class IssuesConnectionFields(
    val __typename: String,
    val edges: List<Edge>,
    val fragments: Fragments,
) : Fragment.Data {
    data class Fragments(
        val connectionFields: ConnectionFields,
    )

    data class Edge(
        val cursor: String,
        val issue: Issue,
    )

    data class Issue(
        val __typename: String,
        val preview: Preview?,
        val fragments: Fragments,
    ) {
        data class Fragments(
            val issueMetadataFields: IssueMetadataFields,
            val issuePurchaseDataFields: IssuePurchaseDataFields,
        )
    }

    data class Preview(
        val __typename: String,
        val fragments: Fragments,
    ) {
        data class Fragments(
            val issuePreviewMetadataFields: IssueNodeFragment,
        )
    }
}
