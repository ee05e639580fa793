/*
 * Connection interface type, built from its name alone; CategoryIssuesConnection lists it.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.InterfaceType

class Connection {
  companion object {
    val type: InterfaceType = InterfaceType.Builder("Connection").build()
  }
}
