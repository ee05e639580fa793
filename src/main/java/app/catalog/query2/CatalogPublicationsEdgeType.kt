/*
 * Declares the GraphQL object type CatalogPublicationsEdge for Apollo, recording the interface
 * from EdgeType.type as the one it implements.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogPublicationsEdgeType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogPublicationsEdge")
            .interfaces(
                listOf(
                    EdgeType.type
                )
            ).build()
    }
}
