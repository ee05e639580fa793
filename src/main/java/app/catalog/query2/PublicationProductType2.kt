/*
 * Declares the GraphQL object type named PublicationProduct for Apollo, with NodeType.type as its
 * single interface.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class PublicationProductType2 {
    companion object {
        val type: ObjectType = ObjectType.Builder("PublicationProduct")
            .interfaces(
                listOf(
                    NodeType.type
                )
            ).build()
    }
}
