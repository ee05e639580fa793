/*
 * Declares PreviewIssue as an object type listing both IssueContentType.type and Node, so
 * fragments on either interface match it.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PreviewIssueType {
  companion object {
    val type: ObjectType = ObjectType.Builder("PreviewIssue").interfaces(
        listOf(IssueContentType.type, NodeType.type)
    ).build()
  }
}
