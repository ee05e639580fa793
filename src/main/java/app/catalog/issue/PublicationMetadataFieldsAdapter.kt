/*
 * Converts PublicationMetadataFields to and from JSON field by field. fromJson fills one nullable
 * local per field as selectName reports it, then builds the data class, so every non-null field
 * must be present. toJson writes all eleven fields in the fixed order of the names list. The enum
 * type goes through PublicationTypeAdapter, and the two lists go through ThumbnailAdapter and
 * PropertyAdapter wrapped in obj() and list(), which add the object and array brackets around each
 * element and around the list.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PublicationType
import app.catalog.adapter2.PublicationTypeAdapter
import com.apollographql.apollo3.api.json.JsonWriter

object PublicationMetadataFieldsAdapter : Adapter<PublicationMetadataFields> {
    /**
     * The position of each name is the index selectName returns, and the when branches below match
     * on it, so reordering or inserting a name means renumbering those branches.
     */
    private val names = listOf(
        "id", "name", "description", "type", "index", "language", "currentIssueId",
        "printSubscriptionEnabled", "freeConsumable", "thumbnails", "properties"
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationMetadataFields {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: PublicationType? = null
        var index: Int? = null
        var language: String? = null
        var currentIssueId: String? = null
        var printSubscriptionEnabled: Boolean? = null
        var freeConsumable: Boolean? = null
        var thumbnails: List<PublicationMetadataFields.Thumbnail>? = null
        var properties: List<PublicationMetadataFields.Property>? = null

        while (true) {
            when (reader.selectName(names)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> type = PublicationTypeAdapter.fromJson(reader, customScalarAdapters)
                4 -> index = IntAdapter.fromJson(reader, customScalarAdapters)
                // NullableStringAdapter accepts a JSON null, so language and currentIssueId may be
                // absent or null and stay null in the result.
                5 -> language = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> currentIssueId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> printSubscriptionEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                8 -> freeConsumable = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // A thumbnails value of [{"kind":"a","url":"u"}] becomes a one-element list
                // holding Thumbnail("a", "u").
                9 -> thumbnails = ThumbnailAdapter.obj().list().fromJson(reader, customScalarAdapters)
                10 -> properties = PropertyAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Each !! throws a NullPointerException when its field never appeared; for example, an
        // object without index fails here even if everything else is set.
        return PublicationMetadataFields(
            id = id!!,
            name = name!!,
            description = description!!,
            type = type!!,
            index = index!!,
            language = language,
            currentIssueId = currentIssueId,
            printSubscriptionEnabled = printSubscriptionEnabled!!,
            freeConsumable = freeConsumable!!,
            thumbnails = thumbnails!!,
            properties = properties!!
        )
    }

    /**
     * Both nullable fields are still written, as JSON null, so the output always has the same
     * eleven names; like fromJson, this works inside an object the caller has opened.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationMetadataFields
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)

        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)

        writer.name("type")
        PublicationTypeAdapter.toJson(writer, customScalarAdapters, value.type)

        writer.name("index")
        IntAdapter.toJson(writer, customScalarAdapters, value.index)

        writer.name("language")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.language)

        writer.name("currentIssueId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.currentIssueId)

        writer.name("printSubscriptionEnabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.printSubscriptionEnabled)

        writer.name("freeConsumable")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.freeConsumable)

        writer.name("thumbnails")
        // An empty list is written as an empty JSON array.
        ThumbnailAdapter.obj().list().toJson(writer, customScalarAdapters, value.thumbnails)

        writer.name("properties")
        PropertyAdapter.obj().list().toJson(writer, customScalarAdapters, value.properties)
    }
}
