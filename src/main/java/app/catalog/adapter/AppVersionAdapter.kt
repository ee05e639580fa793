/*
 * Maps a JSON object holding an id string and an integer version to and from Preview. fromJson
 * collects the two fields in whatever order they arrive and then builds Preview. toJson writes id
 * and then version into an object the caller has already opened.
 */
package app.catalog.adapter

import com.raltalor.purple.android.catalog.IssueSyncQuery.Preview
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AppVersionAdapter : Adapter<Preview> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Preview {
        var id: String? = null
        var version: Int? = null

        // The loop stops on any selectName result other than 0 or 1, so the order of fields in the
        // response does not matter.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // If id or version is missing, its variable stays null and the !! throws
        // NullPointerException.
        return Preview(
            id = id!!,
            version = version!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Preview) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
    }

    /**
     * The indexes follow the when branches in fromJson: 0 is id and 1 is version.
     */
    private val RESPONSE_NAMES = listOf("id", "version")
}
