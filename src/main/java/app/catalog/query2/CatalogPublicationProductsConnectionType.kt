/*
 * Declares the GraphQL object type CatalogPublicationProductsConnection for Apollo; the companion
 * builds it once and records Connection.type as its only interface.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogPublicationProductsConnectionType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogPublicationProductsConnection")
            .interfaces(
                listOf(
                    Connection.type
                )
            ).build()
    }
}
