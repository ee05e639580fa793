/*
 * Declares the GraphQL object type Category for Apollo, with no interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class CategoryType {
    companion object {
        val type: ObjectType = ObjectType.Builder("Category").build()
    }
}
