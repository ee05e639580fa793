/*
 * Declares the GraphQL object type PublicationProductPublication for Apollo, recording
 * NodeType.type as the one interface it implements.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PublicationProductPublicationType {
    companion object {
        val type: ObjectType = ObjectType.Builder("PublicationProductPublication")
            .interfaces(
                listOf(
                    NodeType.type
                )
            ).build()
    }
}
