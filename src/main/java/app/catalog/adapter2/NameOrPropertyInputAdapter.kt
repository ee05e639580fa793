/*
 * Serializes a CategoryComparator, writing the name and property sort keys only when each is set.
 */
package app.catalog.adapter2

import app.catalog.query2.CategoryComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameOrPropertyInputAdapter : Adapter<CategoryComparator> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoryComparator) {
        // DirectionInputAdapter writes only fields, so obj() supplies the braces. Present(null)
        // writes "name": null, and Absent leaves the key out.
        if (value.name is Optional.Present) {
            writer.name("name")
            DirectionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.name
            )
        }
        // property uses the same PropertySortInputAdapter as IndexedPropertyInputAdapter; when
        // both fields are set, name is written first.
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.property
            )
        }
    }

    /**
     * Reading this input type from a response is not supported and always throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoryComparator {
        throw IllegalStateException("Input type used in output position")
    }
}
