/*
 * Maps the publication object of LocalIssueDetailsQuery to and from JSON, with five required
 * fields: id, name, type, properties and tocSettings. Scalars go through StringAdapter and
 * PublicationTypeAdapter. properties is a list whose elements KeyValueAdapter reads inside obj()
 * wrappers, and tocSettings is delegated to CatalogTocSettingsAdapter. toJson writes the fields in
 * the same order as RESPONSE_NAMES.
 */
package app.catalog.adapter

import app.catalog.adapter2.PublicationTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.raltalor.purple.android.catalog.type.PublicationType
import com.apollographql.apollo3.api.json.JsonWriter

internal object PublicationAdapter : Adapter<LocalIssueDetailsQuery.Publication> {
    private val RESPONSE_NAMES = listOf("id", "name", "type", "properties", "tocSettings")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.Publication {
        var id: String? = null
        var name: String? = null
        var type: PublicationType? = null
        var properties: List<LocalIssueDetailsQuery.Property1>? = null
        var tocSettings: LocalIssueDetailsQuery.TocSettings? = null
        while (true) {
            // Each index matches the position of its name in RESPONSE_NAMES, so that list and
            // these branches must change together. Any other result of selectName ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    id = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                1 -> {
                    name = StringAdapter.fromJson(reader, customScalarAdapters)
                }

                2 -> {
                    type = PublicationTypeAdapter.fromJson(reader, customScalarAdapters)
                }

                3 -> {
                    // list() reads a JSON array, and obj() opens each element as an object before
                    // KeyValueAdapter reads its key and value.
                    properties = KeyValueAdapter.obj().list().fromJson(reader, customScalarAdapters)
                }

                4 -> {
                    tocSettings = CatalogTocSettingsAdapter.obj().fromJson(reader, customScalarAdapters)
                }

                else -> break
            }
        }

        // Every field is required: a publication missing any of them, for example one with no
        // tocSettings, throws at the matching !!.
        return LocalIssueDetailsQuery.Publication(
            id = id!!,
            name = name!!,
            type = type!!,
            properties = properties!!,
            tocSettings = tocSettings!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.Publication) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("type")
        PublicationTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("properties")
        KeyValueAdapter.obj().list().toJson(writer, customScalarAdapters, value.properties)
        writer.name("tocSettings")
        CatalogTocSettingsAdapter.obj().toJson(writer, customScalarAdapters, value.tocSettings)
    }
}
