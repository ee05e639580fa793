/*
 * Converts the Subscriptions field of CatalogProductsQuery, which carries only __typename plus one
 * fragment. fromJson reads __typename in a single loop, rewinds the reader, and lets the private
 * FragmentAdapter parse the same object through AppSubscriptionsConnectionAdapter. toJson writes
 * __typename and then the fragment's fields into the same object, so one JSON object holds both.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.issue.AppSubscriptionsConnectionAdapter
import com.raltalor.purple.android.catalog.CatalogProductsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object FragmentWrapperAdapter : Adapter<CatalogProductsQuery.Subscriptions> {
    /**
     * The only name is __typename, so selectName can match only index 0.
     */
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): CatalogProductsQuery.Subscriptions {
        var typename: String? = null
        // Any result other than 0 ends the loop.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragments are read from the same object again, so start over.
        reader.rewind()
        val fragments = FragmentAdapter.fromJson(reader, customScalarAdapters)
        // A missing __typename leaves typename null, and the !! throws.
        return CatalogProductsQuery.Subscriptions(
            __typename = typename!!,
            fragments = fragments,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CatalogProductsQuery.Subscriptions,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment writes its fields without a field name of its own, so they merge into the
        // subscriptions object.
        FragmentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    /**
     * Wraps the single AppSubscriptionsConnection fragment so it can be stored in the Fragments
     * holder.
     */
    private object FragmentAdapter : Adapter<CatalogProductsQuery.Subscriptions.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): CatalogProductsQuery.Subscriptions.Fragments {
            // Rewinding here makes the fragment parse start at the object's first field, even if
            // the reader was left elsewhere.
            reader.rewind()
            val appSubscriptionsConnectionFields = AppSubscriptionsConnectionAdapter.fromJson(
                reader,
                customScalarAdapters,
            )
            return CatalogProductsQuery.Subscriptions.Fragments(
                appSubscriptionsConnectionFields = appSubscriptionsConnectionFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: CatalogProductsQuery.Subscriptions.Fragments,
        ) {
            AppSubscriptionsConnectionAdapter.toJson(
                writer,
                customScalarAdapters,
                value.appSubscriptionsConnectionFields,
            )
        }
    }
}
