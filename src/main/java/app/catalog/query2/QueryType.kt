/*
 * Declares the GraphQL object type Query for Apollo, with no interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class QueryType {
    companion object {
        val type: ObjectType = ObjectType.Builder("Query").build()
    }
}
