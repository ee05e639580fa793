/*
 * Maps an object with id, version, contentLength and numberOfPages to IssueNodeFragment and back,
 * reading id and contentLength as strings and version and numberOfPages as ints.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PreviewMetadataFieldsAdapter : Adapter<IssueNodeFragment> {
    private val FIELD_NAMES = listOf("id", "version", "contentLength", "numberOfPages")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): IssueNodeFragment {
        var id: String? = null
        var version: Int? = null
        var contentLength: String? = null
        var numberOfPages: Int? = null
        // Keys may arrive in any order. For example, {"numberOfPages": 12, "id": "a", "version":
        // 3, "contentLength": "1024"} matches indexes 3, 0, 1 and 2 in turn and yields
        // IssueNodeFragment(id = "a", version = 3, contentLength = "1024", numberOfPages = 12).
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)

                1 -> version = IntAdapter.fromJson(reader, customScalarAdapters)

                2 -> contentLength = StringAdapter.fromJson(reader, customScalarAdapters)

                3 -> numberOfPages = IntAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // All four keys are required: a missing one leaves its variable null, and !! throws
        // NullPointerException.
        return IssueNodeFragment(
            id = id!!,
            version = version!!,
            contentLength = contentLength!!,
            numberOfPages = numberOfPages!!,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssueNodeFragment,
    ) {
        // Writes the keys in FIELD_NAMES order without opening an object, so the caller supplies
        // the enclosing object.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
        writer.name("contentLength")
        StringAdapter.toJson(writer, customScalarAdapters, value.contentLength)
        writer.name("numberOfPages")
        IntAdapter.toJson(writer, customScalarAdapters, value.numberOfPages)
    }
}
