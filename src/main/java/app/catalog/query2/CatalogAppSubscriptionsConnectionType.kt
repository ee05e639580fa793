package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogAppSubscriptionsConnectionType {
  companion object {
    /**
     * Listing MetadataFragment lets shared metadata fragments apply to this connection.
     */
    val type: ObjectType = ObjectType.Builder("CatalogAppSubscriptionsConnection").interfaces(
        listOf(MetadataFragment.type)
    ).build()
  }
}
