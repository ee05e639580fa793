/*
 * Declares the GraphQL object type CatalogIssuesConnection for Apollo, built once in the companion
 * with Connection.type as its only interface.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CatalogIssuesConnectionType {
    companion object {
        val type: ObjectType = ObjectType.Builder("CatalogIssuesConnection")
            .interfaces(
                listOf(
                    Connection.type
                )
            ).build()
    }
}
