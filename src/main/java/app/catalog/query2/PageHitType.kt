/*
 * Declares the GraphQL object type PageHit, built without any interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PageHitType {
  companion object {
    val type: ObjectType = ObjectType.Builder("PageHit").build()
  }
}
