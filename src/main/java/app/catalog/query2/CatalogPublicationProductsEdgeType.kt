/*
 * Declares the GraphQL object type CatalogPublicationProductsEdge for Apollo, recording the
 * interface from EdgeType.type as the one it implements.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogPublicationProductsEdgeType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogPublicationProductsEdge")
            .interfaces(
                listOf(
                    EdgeType.type
                )
            ).build()
    }
}
