/*
 * Converts JSON holding "contentBundles" and "assets" arrays to IssueContentFields and back. Each
 * array element goes through ContentBundleAdapter or AssetAdapter, wrapped with obj() and list().
 * fromJson accepts the two keys in either order, while toJson always writes them in a fixed order.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object ContentAssetsAdapter : Adapter<IssueContentFields> {
    private val FIELD_NAMES = listOf("contentBundles", "assets")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueContentFields {
        var contentBundles: List<IssueContentFields.ContentBundle>? = null
        var assets: List<IssueContentFields.Asset>? = null
        while (true) {
            // selectName returns the key's position in FIELD_NAMES, so branches 0 and 1 must match
            // that list. Any other result ends the loop, and a repeated key replaces the list read
            // earlier.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> contentBundles =
                    ContentBundleAdapter.obj().list().fromJson(reader, customScalarAdapters)

                1 -> assets = AssetAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If either array is missing from the input, its local stays null and !! throws
        // NullPointerException here.
        return IssueContentFields(
            contentBundles = contentBundles!!,
            assets = assets!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueContentFields) {
        writer.name("contentBundles")
        ContentBundleAdapter.obj().list().toJson(writer, customScalarAdapters, value.contentBundles)
        writer.name("assets")
        AssetAdapter.obj().list().toJson(writer, customScalarAdapters, value.assets)
    }
}
