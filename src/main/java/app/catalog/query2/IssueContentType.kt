/*
 * Describes the GraphQL interface named IssueContent, built with no further settings.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.InterfaceType

class IssueContentType {
  companion object {
    val type = InterfaceType.Builder("IssueContent").build()
  }
}
