/*
 * Reads and writes IssueMetadataFields as JSON. fromJson stores each of the 23 named fields in a
 * nullable local as its key appears, then builds the data class once selectName stops matching.
 * toJson writes the same 23 keys in FIELD_NAMES order. Scalars go through Apollo's built-in
 * adapters and the enum through IssueTypeAdapter. Nested lists go through PropertyAdapter3 and
 * OperationTypeAdapter wrapped in obj() and list(). Neither method opens or closes the surrounding
 * object, so that object must already be open when fromJson starts.
 */
package app.catalog.issue

import app.catalog.adapter2.IssueTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.IssueType
import com.apollographql.apollo3.api.json.JsonWriter

object IssueMetadataFieldsAdapter : Adapter<IssueMetadataFields> {
    /**
     * Each name's position is the branch number in fromJson's when, so inserting or reordering a
     * name means renumbering every branch after it. For example, "alias" is at position 5 and
     * lands in branch 5.
     */
    private val FIELD_NAMES = listOf(
        "id",
        "version",
        "name",
        "description",
        "index",
        "alias",
        "externalIssueId",
        "type",
        "publicationDate",
        "comingSoon",
        "contentLength",
        "numberOfPages",
        "forceContentPageShareEnabled",
        "contentShareIconDisabled",
        "deleteOnLogout",
        "publicationId",
        "purchasable",
        "productId",
        "hasContent",
        "properties",
        "thumbnails",
        "categories",
        "tags"
    )

    /**
     * Keys may arrive in any order. For {"version": 3, "id": "a", ...}, selectName yields 1 and
     * then 0, filling version and then id. If a key appears twice, the last value read is kept.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueMetadataFields {
        // Every local starts as null, so a field that never appeared can be detected at the end;
        // for required fields, !! turns that null into an exception.
        var id: String? = null
        var version: Int? = null
        var name: String? = null
        var description: String? = null
        var index: Int? = null
        var alias: String? = null
        var externalIssueId: String? = null
        var type: IssueType? = null
        var publicationDate: String? = null
        var comingSoon: Boolean? = null
        var contentLength: String? = null
        var numberOfPages: Int? = null
        var forceContentPageShareEnabled: Boolean? = null
        var contentShareIconDisabled: Boolean? = null
        var deleteOnLogout: Boolean? = null
        var publicationId: String? = null
        var purchasable: Boolean? = null
        var productId: String? = null
        var hasContent: Boolean? = null
        var properties: List<IssueMetadataFields.Property>? = null
        var thumbnails: List<IssueMetadataFields.Thumbnail>? = null
        var categories: List<String>? = null
        var tags: List<String>? = null
        while (true) {
            // A result outside 0 to 22 leaves the loop and goes straight to building the result
            // from whatever has been collected.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> index = IntAdapter.fromJson(reader, customScalarAdapters)
                // alias, externalIssueId and productId use the nullable adapter, so an explicit
                // JSON null is accepted and simply leaves the local null. These three are the only
                // fields not checked with !! later.
                5 -> alias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> externalIssueId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // type is decoded by IssueTypeAdapter into the IssueType enum rather than kept as
                // a string.
                7 -> type = IssueTypeAdapter.fromJson(reader, customScalarAdapters)
                8 -> publicationDate = StringAdapter.fromJson(reader, customScalarAdapters)
                9 -> comingSoon = BooleanAdapter.fromJson(reader, customScalarAdapters)
                10 -> contentLength = StringAdapter.fromJson(reader, customScalarAdapters)
                11 -> numberOfPages = IntAdapter.fromJson(reader, customScalarAdapters)
                12 -> forceContentPageShareEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                13 -> contentShareIconDisabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                14 -> deleteOnLogout = BooleanAdapter.fromJson(reader, customScalarAdapters)
                15 -> publicationId = StringAdapter.fromJson(reader, customScalarAdapters)
                16 -> purchasable = BooleanAdapter.fromJson(reader, customScalarAdapters)
                17 -> productId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                18 -> hasContent = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // obj() handles the braces around each element and list() handles the array
                // brackets, so PropertyAdapter3 itself only reads key and value.
                19 -> properties =
                    PropertyAdapter3.obj().list().fromJson(reader, customScalarAdapters)

                // Each thumbnail element goes through OperationTypeAdapter, whose result must be
                // an IssueMetadataFields.Thumbnail for this assignment to compile.
                20 -> thumbnails =
                    OperationTypeAdapter.obj().list().fromJson(reader, customScalarAdapters)

                // categories and tags are arrays of plain strings; an empty array gives an empty
                // list, not null.
                21 -> categories = StringAdapter.list().fromJson(reader, customScalarAdapters)
                22 -> tags = StringAdapter.list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If a required field was absent, !! throws NullPointerException here. For example, a
        // response missing numberOfPages fails as a whole instead of producing a partial object.
        return IssueMetadataFields(
            id = id!!,
            version = version!!,
            name = name!!,
            description = description!!,
            index = index!!,
            alias = alias,
            externalIssueId = externalIssueId,
            type = type!!,
            publicationDate = publicationDate!!,
            comingSoon = comingSoon!!,
            contentLength = contentLength!!,
            numberOfPages = numberOfPages!!,
            forceContentPageShareEnabled = forceContentPageShareEnabled!!,
            contentShareIconDisabled = contentShareIconDisabled!!,
            deleteOnLogout = deleteOnLogout!!,
            publicationId = publicationId!!,
            purchasable = purchasable!!,
            productId = productId,
            hasContent = hasContent!!,
            properties = properties!!,
            thumbnails = thumbnails!!,
            categories = categories!!,
            tags = tags!!
        )
    }

    /**
     * Keys are written in FIELD_NAMES order, whatever order they were read in. alias,
     * externalIssueId and productId are written even when null, because every writer.name call
     * here is unconditional, so the output always carries all 23 keys.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IssueMetadataFields
    ) {
        // Each writer.name call is followed by exactly one value write, which keeps names and
        // values paired in the output.
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("index")
        IntAdapter.toJson(writer, customScalarAdapters, value.index)
        writer.name("alias")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.alias)
        writer.name("externalIssueId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalIssueId)
        writer.name("type")
        IssueTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("publicationDate")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationDate)
        writer.name("comingSoon")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.comingSoon)
        writer.name("contentLength")
        StringAdapter.toJson(writer, customScalarAdapters, value.contentLength)
        writer.name("numberOfPages")
        IntAdapter.toJson(writer, customScalarAdapters, value.numberOfPages)
        writer.name("forceContentPageShareEnabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.forceContentPageShareEnabled)
        writer.name("contentShareIconDisabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.contentShareIconDisabled)
        writer.name("deleteOnLogout")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.deleteOnLogout)
        writer.name("publicationId")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationId)
        writer.name("purchasable")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchasable)
        writer.name("productId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("hasContent")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasContent)
        writer.name("properties")
        // Nested lists are written with the same obj().list() wrapping that fromJson uses, so a
        // value written here reads back through the same adapters.
        PropertyAdapter3.obj().list().toJson(writer, customScalarAdapters, value.properties)
        writer.name("thumbnails")
        OperationTypeAdapter.obj().list().toJson(writer, customScalarAdapters, value.thumbnails)
        writer.name("categories")
        StringAdapter.list().toJson(writer, customScalarAdapters, value.categories)
        writer.name("tags")
        StringAdapter.list().toJson(writer, customScalarAdapters, value.tags)
    }
}
