/*
 * Describes the GraphQL object type GooglePlayReceiptsResult, with no declared interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class GooglePlayReceiptsResultType {
  companion object {
    val type = ObjectType.Builder("GooglePlayReceiptsResult").build()
  }
}
