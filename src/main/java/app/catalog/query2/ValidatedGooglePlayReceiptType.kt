/*
 * Describes the GraphQL object type ValidatedGooglePlayReceipt, with no declared interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class ValidatedGooglePlayReceiptType {
  companion object {
    val type = ObjectType.Builder("ValidatedGooglePlayReceipt").build()
  }
}
