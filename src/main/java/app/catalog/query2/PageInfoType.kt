/*
 * Declares the GraphQL object type PageInfo, built without any interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PageInfoType {
  companion object {
    val type: ObjectType = ObjectType.Builder("PageInfo").build()
  }
}
