/*
 * Provides the paging selection that SubscriptionsConnectionQuery reuses inside its Connection
 * fragment: a required pageInfo object holding hasNextPage, and a required totalCount integer.
 */
package catalog.query

import app.catalog.query2.BooleanType
import app.catalog.query2.IntType
import app.catalog.query2.PageInfoType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

object PageInfoQuery {

    val pageFields: List<CompiledSelection>

    /**
     * pageInfo selects only hasNextPage; the cursor selected on each edge in
     * SubscriptionsConnectionQuery is the only cursor in these selections.
     */
    private val pageInfoFields = listOf(
        CompiledField.Builder(
            name = "hasNextPage",
            type = CompiledNotNullType(BooleanType.type)
        ).build()
    )

    /**
     * Must follow pageInfoFields, which is attached below through selections().
     */
    init {
        pageFields = listOf(
            CompiledField.Builder(
                name = "pageInfo",
                type = CompiledNotNullType(PageInfoType.type)
            ).selections(pageInfoFields).build(),
            CompiledField.Builder(
                name = "totalCount",
                type = CompiledNotNullType(IntType.type)
            ).build()
        )
    }
}
