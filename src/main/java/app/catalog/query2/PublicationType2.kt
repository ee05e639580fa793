/*
 * Declares the GraphQL object type named Publication, which lists the Node interface, so fragments
 * on Node also match it.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PublicationType2 {
  companion object {
    val type: ObjectType = ObjectType.Builder("Publication").interfaces(
        listOf(NodeType.type)
    ).build()
  }
}
