/*
 * Declares the GraphQL object type named Mutation, built without any interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class MutationType {
  companion object {
    val type: ObjectType = ObjectType.Builder("Mutation").build()
  }
}
