/*
 * Writes a PublicationTypeFilter's negated flag and type value into an enclosing JSON object,
 * leaving out each key whose Optional is Absent. The caller supplies the surrounding braces.
 */
package app.catalog.adapter2

import app.catalog.query2.PublicationTypeFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

object NegatableFilterInputAdapter : Adapter<PublicationTypeFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationTypeFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationTypeFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            // There is no obj() wrapper here because a Boolean is a scalar, and
            // NullableBooleanAdapter lets a Present null go out as JSON null.
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated as Optional.Present)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            // The enum is written as its raw string through PublicationTypeAdapter.
            PublicationTypeAdapter.nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.value as Optional.Present
            )
        }
    }
}
