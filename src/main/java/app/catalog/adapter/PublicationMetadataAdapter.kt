/*
 * Reads and writes the preview object of LocalIssueDetailsQuery. Four scalar fields are parsed
 * directly, then the reader is rewound so PublicationContentAdapter can hand the whole object to
 * ContentAssetsAdapter as the fragments value. Because of the rewind, fromJson needs a reader that
 * can revisit the current object. toJson writes the scalars and then the fragment's fields into
 * the same object, without a separate key.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.issue.ContentAssetsAdapter
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

internal object PublicationMetadataAdapter : Adapter<LocalIssueDetailsQuery.Preview> {
    private val RESPONSE_NAMES = listOf("__typename", "id", "version", "contentLength")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.Preview {
        var __typename: String? = null
        var id: String? = null
        var version: Int? = null
        var contentLength: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    id = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                2 -> {
                    // version is a JSON integer read by IntAdapter, while contentLength below is
                    // read as a string.
                    version = IntAdapter.fromJson(reader, customScalarAdapters)
                }

                3 -> {
                    contentLength = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                else -> break
            }
        }
        // Resets to the first field of this object, so the fragment parse starts from the
        // beginning instead of after the scalar fields.
        reader.rewind()
        val fragments = PublicationContentAdapter.fromJson(reader, customScalarAdapters)
        // Arguments are positional, so their order must follow the Preview constructor:
        // __typename, id, version, contentLength, fragments. Any missing scalar throws at its !!.
        return LocalIssueDetailsQuery.Preview(__typename!!, id!!, version!!, contentLength!!, fragments)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Preview) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
        writer.name("contentLength")
        StringAdapter.toJson(writer, customScalarAdapters, value.contentLength)
        PublicationContentAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    private object PublicationContentAdapter : Adapter<LocalIssueDetailsQuery.Preview.Fragments> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.Preview.Fragments {
            // Rewinds again, so this adapter reads from the object start even when called on its
            // own.
            reader.rewind()
            val issueContentFields = ContentAssetsAdapter.fromJson(reader, customScalarAdapters)
            return LocalIssueDetailsQuery.Preview.Fragments(
                issueContentFields = issueContentFields
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Preview.Fragments) {
            ContentAssetsAdapter.toJson(writer, customScalarAdapters, value.issueContentFields)
        }
    }
}
