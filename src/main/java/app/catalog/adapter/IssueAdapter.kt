/*
 * Converts one issue of LocalIssueDetailsQuery to and from JSON. fromJson walks the object once,
 * storing each of the 19 listed fields in a nullable local picked by its index. It then rewinds
 * the reader so IssueFragmentsAdapter can read the same object twice more, once for the
 * purchase-data fragment and once for the content fragment. toJson writes the same named fields in
 * the same order and then appends both fragments' fields into that object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.catalog.issue.ContentAssetsAdapter
import app.catalog.issue.IssuePurchaseDataFieldsAdapter
import app.catalog.adapter2.IssueTypeAdapter
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.raltalor.purple.android.catalog.type.IssueType
import com.apollographql.apollo3.api.json.JsonWriter

object IssueAdapter : Adapter<LocalIssueDetailsQuery.Issue> {
    /**
     * The position of each name is the index selectName returns, so adding a field takes a name
     * here, a local, a when branch, a constructor argument and a toJson write; for example
     * "publication" sits at index 17 and feeds branch 17.
     */
    private val FIELD_NAMES = listOf(
        "__typename",
        "id",
        "version",
        "name",
        "alias",
        "externalIssueId",
        "type",
        "contentLength",
        "publicationDate",
        "purchasable",
        "productId",
        "comingSoon",
        "deleteOnLogout",
        "forceContentPageShareEnabled",
        "contentShareIconDisabled",
        "properties",
        "publicationId",
        "publication",
        "preview",
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): LocalIssueDetailsQuery.Issue {
        // Every local starts as null, which lets the constructor call below detect a required key
        // that never appeared.
        var typename: String? = null
        var id: String? = null
        var version: Int? = null
        var name: String? = null
        var alias: String? = null
        var externalIssueId: String? = null
        var type: IssueType? = null
        // contentLength is read and written as a string, not a number.
        var contentLength: String? = null 
        var publicationDate: String? = null
        var purchasable: Boolean? = null
        var productId: String? = null
        var comingSoon: Boolean? = null
        var deleteOnLogout: Boolean? = null
        var forceContentPageShareEnabled: Boolean? = null
        var contentShareIconDisabled: Boolean? = null
        var properties: List<LocalIssueDetailsQuery.Property>? = null
        var publicationId: String? = null
        var publication: LocalIssueDetailsQuery.Publication? = null
        var preview: LocalIssueDetailsQuery.Preview? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                // NullableStringAdapter accepts a JSON null, so alias may legitimately stay null;
                // externalIssueId and productId follow the same rule.
                4 -> alias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> externalIssueId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The raw value is turned into the IssueType enum by IssueTypeAdapter.
                6 -> type = IssueTypeAdapter.fromJson(reader, customScalarAdapters)
                7 -> contentLength = StringAdapter.fromJson(reader, customScalarAdapters)
                8 -> publicationDate = StringAdapter.fromJson(reader, customScalarAdapters)
                9 -> purchasable = BooleanAdapter.fromJson(reader, customScalarAdapters)
                10 -> productId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                11 -> comingSoon = BooleanAdapter.fromJson(reader, customScalarAdapters)
                12 -> deleteOnLogout = BooleanAdapter.fromJson(reader, customScalarAdapters)
                13 -> forceContentPageShareEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                14 -> contentShareIconDisabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // properties is a list of objects, with each element parsed by
                // KeyValuePairAdapter.
                15 -> properties = KeyValuePairAdapter
                    .obj()
                    .list()
                    .fromJson(reader, customScalarAdapters)
                16 -> publicationId = StringAdapter.fromJson(reader, customScalarAdapters)
                // publication is a required object and is read without buffering.
                17 -> publication = PublicationAdapter
                    .obj()
                    .fromJson(reader, customScalarAdapters)
                // preview is buffered by obj(true), and nullable() turns a JSON null into a Kotlin
                // null, which is then passed through unchanged.
                18 -> preview = PublicationMetadataAdapter
                    .obj(true)
                    .nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragments are read from the same object again, so start over.
        reader.rewind()
        val fragments = IssueFragmentsAdapter.fromJson(reader, customScalarAdapters)
        // Required fields use !!; for example a JSON issue lacking "version" leaves version null
        // and construction throws, while alias, externalIssueId, productId and preview pass
        // through even when null.
        return LocalIssueDetailsQuery.Issue(
            __typename = typename!!,
            id = id!!,
            version = version!!,
            name = name!!,
            alias = alias,
            externalIssueId = externalIssueId,
            type = type!!,
            contentLength = contentLength!!,
            publicationDate = publicationDate!!,
            purchasable = purchasable!!,
            productId = productId,
            comingSoon = comingSoon!!,
            deleteOnLogout = deleteOnLogout!!,
            forceContentPageShareEnabled = forceContentPageShareEnabled!!,
            contentShareIconDisabled = contentShareIconDisabled!!,
            properties = properties!!,
            publicationId = publicationId!!,
            publication = publication!!,
            preview = preview,
            fragments = fragments,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: LocalIssueDetailsQuery.Issue,
    ) {
        // toJson does not open or close an object itself, so the caller must provide the enclosing
        // object.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("alias")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.alias)
        writer.name("externalIssueId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalIssueId)
        writer.name("type")
        IssueTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("contentLength")
        StringAdapter.toJson(writer, customScalarAdapters, value.contentLength)
        writer.name("publicationDate")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationDate)
        writer.name("purchasable")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchasable)
        writer.name("productId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("comingSoon")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.comingSoon)
        writer.name("deleteOnLogout")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.deleteOnLogout)
        writer.name("forceContentPageShareEnabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.forceContentPageShareEnabled)
        writer.name("contentShareIconDisabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.contentShareIconDisabled)
        writer.name("properties")
        KeyValuePairAdapter
            .obj()
            .list()
            .toJson(writer, customScalarAdapters, value.properties)
        writer.name("publicationId")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationId)
        writer.name("publication")
        PublicationAdapter
            .obj()
            .toJson(writer, customScalarAdapters, value.publication)
        writer.name("preview")
        // A null preview is written as a JSON null because of the nullable() wrapper.
        PublicationMetadataAdapter
            .obj(true)
            .nullable()
            .toJson(writer, customScalarAdapters, value.preview)
        // Fragment fields come after the named fields and share the same object; some keys may
        // therefore be written twice if the fragments repeat them.
        IssueFragmentsAdapter.toJson(writer, customScalarAdapters, value.fragments)
    }

    /**
     * Builds the Fragments holder from two fragment adapters, each of which parses the whole issue
     * object.
     */
    private object IssueFragmentsAdapter : Adapter<LocalIssueDetailsQuery.Issue.Fragments> {
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): LocalIssueDetailsQuery.Issue.Fragments {
            // Each fragment adapter consumes the object, so the reader is rewound before each one;
            // without the second rewind the content fragment would start at the end of the object.
            reader.rewind()
            val issuePurchaseDataFields = IssuePurchaseDataFieldsAdapter.fromJson(
                reader,
                customScalarAdapters,
            )
            reader.rewind()
            val issueContentFields = ContentAssetsAdapter.fromJson(reader, customScalarAdapters)
            return LocalIssueDetailsQuery.Issue.Fragments(
                issuePurchaseDataFields = issuePurchaseDataFields,
                issueContentFields = issueContentFields,
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: LocalIssueDetailsQuery.Issue.Fragments,
        ) {
            IssuePurchaseDataFieldsAdapter.toJson(
                writer,
                customScalarAdapters,
                value.issuePurchaseDataFields,
            )
            // Content fields follow the purchase-data fields in the same object, mirroring the
            // read order.
            ContentAssetsAdapter.toJson(writer, customScalarAdapters, value.issueContentFields)
        }
    }
}
