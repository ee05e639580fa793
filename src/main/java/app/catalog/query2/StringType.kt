/*
 * Declares the GraphQL String scalar and maps it to the Kotlin String class.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.CustomScalarType

class StringType {
  companion object {
    val type = CustomScalarType("String", "kotlin.String")
  }
}
