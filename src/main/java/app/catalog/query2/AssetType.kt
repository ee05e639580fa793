/*
 * Declares the GraphQL object type Asset, which lists the Node interface, so fragments on Node
 * also match Asset.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class AssetType {
  companion object {
    val type: ObjectType = ObjectType.Builder("Asset").interfaces(
        listOf(NodeType.type)
    ).build()
  }
}
