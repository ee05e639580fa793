/*
 * Describes, as an Apollo compiled selection set, every field read for a single issue: identity
 * and version, naming, publication, purchase and sharing flags, content size and page count. It
 * also selects nested properties and thumbnails, and flat lists of category and tag strings. Two
 * private sub-selection lists are created first and then attached with selections() inside the
 * init block. The init block must follow those lists because Kotlin initializes the object's
 * members in source order. The public issueFields list is built once, on first access, and is
 * never reassigned.
 */
package catalog.query

import app.catalog.query2.BooleanType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.PropertyType
import app.catalog.query2.StringType
import app.catalog.query2.Thumbnail
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.raltalor.purple.android.catalog.type.IssueType

object IssueQuery {

    /**
     * Only alias, externalIssueId and productId lack CompiledNotNullType, so they are the only
     * scalar fields of an issue that may be null.
     */
    val issueFields: List<CompiledSelection>

    /**
     * Explicitly typed as List<CompiledSelection>; key and value are both required strings for
     * each property entry.
     */
    private val propertyFields: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "key",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "value",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * Selected for each thumbnail; kind and url are both required strings.
     */
    private val thumbnailFields = listOf(
        CompiledField.Builder(
            name = "kind",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "url",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * Runs after propertyFields and thumbnailFields have been assigned; putting this block above
     * them would attach lists that are not yet initialized.
     */
    init {
        // categories and tags are lists of scalar strings, so unlike properties and thumbnails
        // they take no sub-selection; each reads as [String!]!. The type field uses IssueType.type
        // rather than a string. All four fields of IssueVersionQuery also appear in this list.
        issueFields = listOf(
            CompiledField.Builder(
                name = "id",
                type = CompiledNotNullType(IdType.type)
            ).build(),
            CompiledField.Builder(
                name = "version",
                type = CompiledNotNullType(IntType.type)
            ).build(),
            CompiledField.Builder(
                name = "name",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "description",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "index",
                type = CompiledNotNullType(IntType.type)
            ).build(),
            CompiledField.Builder(
                name = "alias",
                type = StringType.type
            ).build(),
            CompiledField.Builder(
                name = "externalIssueId",
                type = StringType.type
            ).build(),
            CompiledField.Builder(
                name = "type",
                type = CompiledNotNullType(IssueType.type)
            ).build(),
            CompiledField.Builder(
                name = "publicationDate",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "comingSoon",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "contentLength",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "numberOfPages",
                type = CompiledNotNullType(IntType.type)
            ).build(),
            CompiledField.Builder(
                name = "forceContentPageShareEnabled",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "contentShareIconDisabled",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "deleteOnLogout",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "publicationId",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "purchasable",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "productId",
                type = StringType.type
            ).build(),
            CompiledField.Builder(
                name = "hasContent",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "properties",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyType.type)))
            ).selections(propertyFields).build(),
            CompiledField.Builder(
                name = "thumbnails",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(Thumbnail.type)))
            ).selections(thumbnailFields).build(),
            CompiledField.Builder(
                name = "categories",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(StringType.type)))
            ).build(),
            CompiledField.Builder(
                name = "tags",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(StringType.type)))
            ).build()
        )
    }
}
