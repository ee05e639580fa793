/*
 * Declares the GraphQL object type AssignLocalPurchasesResult; it lists no interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class AssignLocalPurchasesResultType {
  companion object {
    val type: ObjectType = ObjectType.Builder("AssignLocalPurchasesResult").build()
  }
}
