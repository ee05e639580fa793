/*
 * Defines the compiled selection set for a catalog bundle: a required list of content bundles and
 * a required list of assets, where each item selects id, url and contentLength. bundleFields is
 * the only public result and is assigned in the init block, after both sub-lists exist.
 */
package catalog.query

import app.catalog.query2.AssetType
import app.catalog.query2.ContentBundle2
import app.catalog.query2.IdType
import app.catalog.query2.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

object CatalogBundleQuery {

    val bundleFields: List<CompiledSelection>

    /**
     * Selects the same three fields as assetFields but is a separate list, so changing one shape
     * leaves the other unchanged.
     */
    private val contentBundleFields = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "url",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "contentLength",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    private val assetFields = listOf(
        CompiledField.Builder(
            name = "id",
            type = CompiledNotNullType(IdType.type)
        ).build(),
        CompiledField.Builder(
            name = "url",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "contentLength",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * Placed after both private lists, because the object's members are initialized from top to
     * bottom.
     */
    init {
        // Both lists are non-null lists of non-null items, for example [ContentBundle2!]!.
        bundleFields = listOf(
            CompiledField.Builder(
                name = "contentBundles",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(ContentBundle2.type)))
            ).selections(contentBundleFields).build(),
            CompiledField.Builder(
                name = "assets",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(AssetType.type)))
            ).selections(assetFields).build()
        )
    }
}
