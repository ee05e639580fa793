package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogIssueSearchResultsConnectionType {
  companion object {
    /**
     * Listing the Connection interface lets shared connection fragments apply to this search connection.
     */
    val type: ObjectType = ObjectType.Builder("CatalogIssueSearchResultsConnection").interfaces(
        listOf(Connection.type)
    ).build()
  }
}
