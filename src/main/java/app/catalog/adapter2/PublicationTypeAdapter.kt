/*
 * Converts PublicationType to and from its raw string, the form that NegatableFilterInputAdapter's
 * value key uses when writing.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.PublicationType

object PublicationTypeAdapter : Adapter<PublicationType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationType {
        // Reading needs a string token and the !! throws otherwise, so null handling belongs to a
        // wrapping nullable() adapter.
        return PublicationType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationType) {
        writer.value(value.rawValue)
    }
}
