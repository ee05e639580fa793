/*
 * Parses and writes a subscriptions connection object, which carries its own __typename plus a
 * fragment's fields read from the same JSON object. fromJson first scans for __typename, then
 * rewinds and lets the nested fragments adapter parse the whole object again through
 * AppSubscriptionsConnectionAdapter. Rewinding needs a buffered reader, which
 * SubscriptionsDataAdapter supplies by calling obj(true).
 */
package app.catalog.adapter

import app.catalog.issue.AppSubscriptionsConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery.SubscriptionsConnection
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogItemAdapter : Adapter<SubscriptionsConnection> {
    /**
     * Only __typename is picked out in the first pass, and the fragment's fields are left for the
     * second pass.
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionsConnection {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val fragments = CatalogItemFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // This throws if the first pass found no __typename.
        return SubscriptionsConnection(
            __typename = typename!!,
            fragments = fragments
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubscriptionsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields are written into the same object right after __typename, not as a
        // nested object.
        CatalogItemFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object CatalogItemFragmentsAdapter : Adapter<SubscriptionsConnection.SubscriptionsConnectionFragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionsConnection.SubscriptionsConnectionFragments {
            // Rewinds again so the fragment parse starts at the object's first field, whatever its
            // caller has already read.
            reader.rewind()
            val appSubscriptionsConnectionFields = AppSubscriptionsConnectionAdapter.fromJson(reader, customScalarAdapters)
            return SubscriptionsConnection.SubscriptionsConnectionFragments(
                appSubscriptionsConnectionFields = appSubscriptionsConnectionFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubscriptionsConnection.SubscriptionsConnectionFragments) {
            AppSubscriptionsConnectionAdapter.toJson(writer, customScalarAdapters, value.appSubscriptionsConnectionFields)
        }
    }
}
