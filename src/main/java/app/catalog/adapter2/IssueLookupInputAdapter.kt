/*
 * Writes a PublicationComparator's sort keys into a JSON input object for a GraphQL request. Only
 * keys whose Optional is Present are written, and an Absent key leaves no trace in the output.
 * Each key is handed to a nested adapter wrapped with obj(), which opens and closes the inner
 * object around that adapter's fields. Reading a comparator back from JSON is not supported.
 */
package app.catalog.adapter2

import app.catalog.query2.PublicationComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object IssueLookupInputAdapter : Adapter<PublicationComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationComparator {
        // Reading fails at once, because the comparator only ever travels outward as a request
        // variable.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationComparator) {
        // A Present holding null still writes the key, with a JSON null value through nullable();
        // only Absent skips the key.
        if (value.index is Optional.Present) {
            writer.name("index")
            SortDirectionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.index as Optional.Present
            )
        }
        if (value.currentIssuePublicationDate is Optional.Present) {
            writer.name("currentIssuePublicationDate")
            PublicationDateInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.currentIssuePublicationDate as Optional.Present
            )
        }
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.property as Optional.Present
            )
        }
    }
}
