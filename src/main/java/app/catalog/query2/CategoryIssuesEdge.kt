/*
 * Declares the CategoryIssuesEdge object type as implementing the EdgeType interface.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CategoryIssuesEdge {
  companion object {
    val type: ObjectType = ObjectType.Builder("CategoryIssuesEdge").interfaces(listOf(EdgeType.type)).build()
  }
}
