/*
 * Reads and writes the top-level data of the catalog subscriptions query. Its single catalog field
 * is delegated to SubscriptionsDataAdapter inside obj().
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery.SubscriptionsCatalog
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery.SubscriptionsData
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogDataAdapter2 : Adapter<SubscriptionsData> {
    /**
     * These are the field names the reader is matched against, and index 0 is catalog.
     */
    private val RESPONSE_NAMES: List<String> = listOf("catalog")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubscriptionsData {
        var catalog: SubscriptionsCatalog? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() here reads the object without buffering, unlike the buffered obj(true)
                // that SubscriptionsDataAdapter uses one level down.
                0 -> catalog = SubscriptionsDataAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If catalog never appeared in the response, !! throws instead of returning data.
        return SubscriptionsData(catalog!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubscriptionsData) {
        writer.name("catalog")
        SubscriptionsDataAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
    }
}
