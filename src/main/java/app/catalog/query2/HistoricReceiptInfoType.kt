/*
 * Describes the GraphQL object type HistoricReceiptInfo, with no declared interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class HistoricReceiptInfoType {
  companion object {
    val type = ObjectType.Builder("HistoricReceiptInfo").build()
  }
}
