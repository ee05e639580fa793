/*
 * Reads and writes the catalog object of the metadata query, whose only field is the list of
 * active purchase options. Unlike the other nested fields in these adapters, list elements go to
 * PurchaseOptionAdapter through list() without obj(), so each element is passed on as it stands.
 */
package app.catalog.adapter

import com.raltalor.purple.android.catalog.type.PurchaseOption
import app.catalog.adapter2.PurchaseOptionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.raltalor.purple.android.catalog.AppCatalogMetadataQuery.Catalog
import com.apollographql.apollo3.api.json.JsonWriter

object PurchasesAdapter : Adapter<Catalog> {
    private val RESPONSE_NAMES = listOf("activePurchases")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Catalog {
        var activePurchases: List<PurchaseOption>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> activePurchases =
                    PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // An empty array gives an empty list and passes; only a missing key makes the `!!` throw
        // NullPointerException.
        return Catalog(
            activePurchases = activePurchases!!,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Catalog) {
        writer.name("activePurchases")
        PurchaseOptionAdapter.list().toJson(
            writer,
            customScalarAdapters,
            value.activePurchases,
        )
    }
}
