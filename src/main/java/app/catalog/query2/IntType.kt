/*
 * Declares the GraphQL Int scalar and maps it to the Kotlin Int class.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.CustomScalarType

class IntType {
  companion object {
    val type = CustomScalarType("Int", "kotlin.Int")
  }
}
