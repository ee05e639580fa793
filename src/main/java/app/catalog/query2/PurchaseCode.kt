/*
 * Holds the schema object type named PurchaseCode for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PurchaseCode {
  companion object {
    val type: ObjectType = ObjectType.Builder("PurchaseCode").build()
  }
}
