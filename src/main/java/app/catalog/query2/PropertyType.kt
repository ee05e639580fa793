/*
 * Declares the GraphQL object type Property, built without any interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PropertyType {
  companion object {
    val type: ObjectType = ObjectType.Builder("Property").build()
  }
}
