/*
 * Reads and writes the Catalog object of CatalogProductsQuery, which holds three nested objects:
 * issues, subscriptions and publicationProducts. Each goes to its own adapter wrapped with
 * obj(true). That wrapper buffers the nested object, so adapters that rewind the reader can read
 * it twice, as IssueAdapter2 does to read its fragment.
 */
package app.catalog.adapter

import com.raltalor.purple.android.catalog.CatalogProductsQuery.Catalog
import com.raltalor.purple.android.catalog.CatalogProductsQuery.Issues
import com.raltalor.purple.android.catalog.CatalogProductsQuery.PublicationProducts
import com.raltalor.purple.android.catalog.CatalogProductsQuery.Subscriptions
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogContentAdapter : Adapter<Catalog> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Catalog {
        var issues: Issues? = null
        var subscriptions: Subscriptions? = null
        var publicationProducts: PublicationProducts? = null

        // Fields may arrive in any order, and indexes 0, 1 and 2 follow RESPONSE_NAMES.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> issues = IssueAdapter2.obj(true).fromJson(reader, customScalarAdapters)
                1 -> subscriptions = FragmentWrapperAdapter.obj(true).fromJson(reader, customScalarAdapters)
                2 -> publicationProducts = MetadataFragment.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // All three fields are required, and a missing one makes its !! throw.
        return Catalog(
            issues = issues!!,
            subscriptions = subscriptions!!,
            publicationProducts = publicationProducts!!
        )
    }

    /**
     * Serialization uses the same obj(true) wrappers, so the output mirrors parsing key for key.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Catalog) {
        writer.name("issues")
        IssueAdapter2.obj(true).toJson(writer, customScalarAdapters, value.issues)
        writer.name("subscriptions")
        FragmentWrapperAdapter.obj(true).toJson(writer, customScalarAdapters, value.subscriptions)
        writer.name("publicationProducts")
        MetadataFragment.obj(true).toJson(writer, customScalarAdapters, value.publicationProducts)
    }

    private val RESPONSE_NAMES = listOf("issues", "subscriptions", "publicationProducts")
}
