/*
 * Declares the GraphQL ID scalar, which Kotlin carries as a String.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.CustomScalarType

class IdType {
  companion object {
    val type = CustomScalarType("ID", "kotlin.String")
  }
}
