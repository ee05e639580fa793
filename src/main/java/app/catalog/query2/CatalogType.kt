/*
 * Declares the GraphQL object type Catalog, built without any interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogType {
  companion object {
    val type: ObjectType = ObjectType.Builder("Catalog").build()
  }
}
