/*
 * Reads and writes the top-level data of the assign local purchases mutation. Its single field
 * holds an object that is passed to AssignPurchasesResultAdapter, wrapped by obj(), which handles
 * that object's braces.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation.AssignLocalPurchases
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation.Data
import com.apollographql.apollo3.api.json.JsonWriter

object AssignPurchasesDataAdapter : Adapter<Data> {
    private val RESPONSE_NAMES: List<String> = listOf("assignLocalPurchases")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var assignLocalPurchases: AssignLocalPurchases? = null
        while (true) {
            // Each match at index 0 parses the nested result; any other value from selectName ends
            // the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> assignLocalPurchases = AssignPurchasesResultAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A response without assignLocalPurchases leaves the variable null, so !! throws here
        // instead of returning data.
        return Data(assignLocalPurchases!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
        writer.name("assignLocalPurchases")
        AssignPurchasesResultAdapter.obj().toJson(writer, customScalarAdapters, value.assignLocalPurchases)
    }
}
