package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogCategoriesConnectionType {
  companion object {
    /**
     * Listing MetadataFragment lets shared metadata fragments apply to this connection.
     */
    val type: ObjectType = ObjectType.Builder("CatalogCategoriesConnection").interfaces(
        listOf(MetadataFragment.type)
    ).build()
  }
}
