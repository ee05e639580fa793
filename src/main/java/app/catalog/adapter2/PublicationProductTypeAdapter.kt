/*
 * Maps PublicationProductType to and from its raw string in JSON. Writing emits value.rawValue,
 * and reading passes the next string to fromRawValue.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.PublicationProductType

object PublicationProductTypeAdapter : Adapter<PublicationProductType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductType {
        // If the reader yields null, the !! throws an exception, so a nullable() wrapper is what
        // lets JSON null through.
        return PublicationProductType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationProductType) {
        writer.value(value.rawValue)
    }
}
