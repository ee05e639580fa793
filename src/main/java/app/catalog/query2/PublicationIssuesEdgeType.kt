/*
 * Declares the GraphQL object type PublicationIssuesEdge for Apollo, with the interface in
 * EdgeType.type as its single implemented interface.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PublicationIssuesEdgeType {
    companion object {
        val type: ObjectType = ObjectType.Builder("PublicationIssuesEdge")
            .interfaces(
                listOf(
                    EdgeType.type
                )
            ).build()
    }
}
