/*
 * Reads and writes the catalog object of the catalog subscriptions query. Its one field,
 * subscriptionsConnection, is handled by CatalogItemAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery.SubscriptionsCatalog
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery.SubscriptionsConnection
import com.apollographql.apollo3.api.json.JsonWriter

object SubscriptionsDataAdapter : Adapter<SubscriptionsCatalog> {
    private val RESPONSE_NAMES: List<String> = listOf("subscriptionsConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionsCatalog {
        var subscriptionsConnection: SubscriptionsConnection? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The buffered obj(true) is required, because CatalogItemAdapter rewinds the
                // reader to parse the same object twice, and that needs a buffered reader.
                0 -> subscriptionsConnection = CatalogItemAdapter.obj(true).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // This throws on !! if subscriptionsConnection was missing from the response.
        return SubscriptionsCatalog(subscriptionsConnection!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubscriptionsCatalog) {
        writer.name("subscriptionsConnection")
        // Writing uses the same obj(true) wrapping, so the connection is written as one nested
        // object.
        CatalogItemAdapter.obj(true).toJson(writer, customScalarAdapters, value.subscriptionsConnection)
    }
}
