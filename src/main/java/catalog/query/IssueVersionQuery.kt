/*
 * Lists four required fields, id, version, contentLength and numberOfPages, as a smaller selection
 * than IssueQuery's issueFields, which contains all four. The list is built once, in the init
 * block, when the object is first accessed.
 */
package catalog.query

import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

object IssueVersionQuery {

    val issueVersionFields: List<CompiledSelection>

    init {
        // No nested objects are selected, so no sub-selection lists need to exist before this
        // assignment.
        issueVersionFields = listOf(
            CompiledField.Builder(
                name = "id",
                type = CompiledNotNullType(IdType.type)
            ).build(),
            CompiledField.Builder(
                name = "version",
                type = CompiledNotNullType(IntType.type)
            ).build(),
            CompiledField.Builder(
                name = "contentLength",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "numberOfPages",
                type = CompiledNotNullType(IntType.type)
            ).build()
        )
    }
}
