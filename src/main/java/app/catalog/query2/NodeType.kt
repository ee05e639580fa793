/*
 * Declares the GraphQL interface Node, which Asset, PreviewIssue and Publication list.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.InterfaceType

class NodeType {
  companion object {
    val type: InterfaceType = InterfaceType.Builder("Node").build()
  }
}
