/*
 * Describes the GraphQL object Issue and declares that it implements both the IssueContent and
 * Node interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class IssueType2 {
  companion object {
    val type = ObjectType.Builder("Issue")
        .interfaces(listOf(IssueContentType.type, app.catalog.query2.NodeType.type))
        .build()
  }
}
