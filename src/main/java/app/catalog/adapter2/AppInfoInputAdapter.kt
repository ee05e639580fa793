/*
 * Serializes an AppInfo input object into GraphQL request variables, writing only its name/value
 * pairs; the surrounding braces come from whatever wraps it, such as obj(). appId and appVersion
 * are always emitted, while apiKey and preview are emitted only when set.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.present
import app.catalog.query2.AppInfo
import com.apollographql.apollo3.api.json.JsonWriter

object AppInfoInputAdapter : Adapter<AppInfo> {
    /**
     * Reading is unsupported, so this adapter serves only to write variables.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppInfo {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppInfo) {
        writer.name("appId")
        StringAdapter.toJson(writer, customScalarAdapters, value.appId)
        writer.name("appVersion")
        StringAdapter.toJson(writer, customScalarAdapters, value.appVersion)
        // Absent leaves the key out entirely, while Present(null) writes "apiKey": null; preview
        // below follows the same rule.
        if (value.apiKey is Optional.Present) {
            writer.name("apiKey")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.apiKey)
        }
        if (value.preview is Optional.Present) {
            writer.name("preview")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.preview)
        }
    }
}
