/*
 * Holds the schema object type named SubscriptionCodes for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class SubscriptionCodes {
  companion object {
    val type: ObjectType = ObjectType.Builder("SubscriptionCodes").build()
  }
}
