/*
 * Declares the GraphQL object type CatalogAppSubscriptionsEdge; listing EdgeType.type as its
 * interface lets fragments on that interface match it.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogAppSubscriptionsEdgeType {
  companion object {
    val type: ObjectType = ObjectType.Builder("CatalogAppSubscriptionsEdge").interfaces(
        listOf(EdgeType.type)
    ).build()
  }
}
