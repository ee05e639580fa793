/*
 * Serializes a CategoryFilter input object into GraphQL variable JSON, writing one key for each
 * field that is set. AND and OR hold lists of further CategoryFilter values and recurse back
 * through this same adapter, so filters can nest. The other five fields go to
 * ConditionInputAdapter, KeyValueFilterAdapter and ContentFilterAdapter. Only the fields are
 * written: the surrounding braces come from the obj() wrapper the caller applies, as this adapter
 * does for its own nested filters.
 */
package app.catalog.adapter2

import app.catalog.query2.CategoryFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CategoryFilterInputAdapter : Adapter<CategoryFilter> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoryFilter) {
        // An Absent field is skipped, so its key is left out entirely, while Present(null) still
        // writes the key with a JSON null through nullable(). For example, AND = Present(listOf(a,
        // b)) gives "AND": [{...}, {...}], and obj() wraps each element in braces.
        if (value.AND is Optional.Present) {
            writer.name("AND")
            CategoryFilterInputAdapter.obj().list().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.AND
            )
        }
        if (value.OR is Optional.Present) {
            writer.name("OR")
            CategoryFilterInputAdapter.obj().list().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.OR
            )
        }
        // id, parentCategoryId and name all share ConditionInputAdapter, so a change to that
        // adapter's output changes all three keys at once.
        if (value.id is Optional.Present) {
            writer.name("id")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.id
            )
        }
        if (value.parentCategoryId is Optional.Present) {
            writer.name("parentCategoryId")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.parentCategoryId
            )
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            ConditionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.name
            )
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyValueFilterAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.properties
            )
        }
        if (value.issues is Optional.Present) {
            writer.name("issues")
            ContentFilterAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.issues
            )
        }
    }

    /**
     * Input objects are only sent, never read back, so parsing always throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoryFilter {
        throw IllegalStateException("Input type used in output position")
    }
}
