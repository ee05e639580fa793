package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogCategoriesConnectionType {
  companion object {
    /**
     * Listing the Connection interface lets shared connection fragments apply to this connection.
     */
    val type: ObjectType = ObjectType.Builder("CatalogCategoriesConnection").interfaces(
        listOf(Connection.type)
    ).build()
  }
}
