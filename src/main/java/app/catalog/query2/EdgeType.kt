/*
 * Describes the GraphQL interface named Edge, built with no further settings.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.InterfaceType

class EdgeType {
  companion object {
    val type = InterfaceType.Builder("Edge").build()
  }
}
