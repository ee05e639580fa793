/*
 * Declares the GraphQL Boolean scalar and maps it to the Kotlin Boolean class.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.CustomScalarType

class BooleanType {
  companion object {
    val type = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
