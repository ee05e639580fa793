/*
 * Holds the schema object type named ReceiptInfo for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class ReceiptInfo {
  companion object {
    val type: ObjectType = ObjectType.Builder("ReceiptInfo").build()
  }
}
