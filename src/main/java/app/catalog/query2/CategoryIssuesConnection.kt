/*
 * Declares the CategoryIssuesConnection object type as implementing the Connection interface, for
 * Apollo type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CategoryIssuesConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("CategoryIssuesConnection").interfaces(listOf(Connection.type)).build()
  }
}
