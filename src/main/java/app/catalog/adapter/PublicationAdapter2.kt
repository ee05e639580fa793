/*
 * Maps an issue JSON object to IssueSyncQuery.Issue and back, covering eight fields. Scalar fields
 * go through the built-in String, Int and Boolean adapters. purchaseData goes through
 * PurchaseAdapter and preview through AppVersionAdapter, both wrapped in obj(). Seven fields are
 * required on read, while preview may be missing or null, and toJson writes all eight keys in the
 * order of RESPONSE_NAMES.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [IssueSyncQuery]
 *
 * This adapter reads the contents of the issue JSON object, and maps its fields to the
 * corresponding properties of an instance of [IssueSyncQuery.Issue].
 */
object PublicationAdapter2 : Adapter<IssueSyncQuery.Issue> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.Issue {
        // Each field starts as null, so after the loop a null means its key never appeared.
        var id: String? = null
        var version: Int? = null
        var purchasable: Boolean? = null
        var hasContent: Boolean? = null
        var purchaseData: IssueSyncQuery.PurchaseData? = null
        var deleteOnLogout: Boolean? = null
        var publicationId: String? = null
        var preview: IssueSyncQuery.Preview? = null
        while (true) {
            // The branch numbers are positions in RESPONSE_NAMES (0 "id" through 7 "preview");
            // adding or reordering a name there needs the matching branch change here.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                2 -> purchasable = BooleanAdapter.fromJson(reader, customScalarAdapters)
                3 -> hasContent = BooleanAdapter.fromJson(reader, customScalarAdapters)
                4 -> purchaseData = PurchaseAdapter.obj().fromJson(reader, customScalarAdapters)
                5 -> deleteOnLogout = BooleanAdapter.fromJson(reader, customScalarAdapters)
                6 -> publicationId = StringAdapter.fromJson(reader, customScalarAdapters)
                // nullable() lets a JSON null for "preview" through as Kotlin null instead of
                // handing it to AppVersionAdapter.
                7 -> preview = AppVersionAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The seven required fields use !!, so a missing key throws NullPointerException. Preview
        // has no !!, so an object lacking "preview" or holding "preview": null still yields an
        // Issue with preview = null.
        return IssueSyncQuery.Issue(
            id = id!!,
            version = version!!,
            purchasable = purchasable!!,
            hasContent = hasContent!!,
            purchaseData = purchaseData!!,
            deleteOnLogout = deleteOnLogout!!,
            publicationId = publicationId!!,
            preview = preview,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.Issue) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
        writer.name("purchasable")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchasable)
        writer.name("hasContent")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasContent)
        writer.name("purchaseData")
        // purchaseData is written as a nested object through the same obj() wrapper used to read
        // it.
        PurchaseAdapter.obj().toJson(writer, customScalarAdapters, value.purchaseData)
        writer.name("deleteOnLogout")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.deleteOnLogout)
        writer.name("publicationId")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationId)
        // A null preview is written as "preview": null, so this key is always present in the
        // output, unlike the Optional-guarded query variables.
        writer.name("preview")
        AppVersionAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.preview)
    }

    private val RESPONSE_NAMES = listOf("id", "version", "purchasable", "hasContent", "purchaseData", "deleteOnLogout", "publicationId", "preview")
}
