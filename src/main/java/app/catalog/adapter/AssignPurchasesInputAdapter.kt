/*
 * Serializes the variables of the assign local purchases mutation. App and device info are written
 * as nested objects, then the account access token as a plain string and the assignment mode
 * through its own adapter. Every field is written, and none is optional.
 */
package app.catalog.adapter

import app.catalog.adapter2.AppInfoInputAdapter
import app.catalog.adapter2.AssignmentModeAdapter
import app.catalog.adapter2.DeviceInfoInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.apollographql.apollo3.api.json.JsonWriter

object AssignPurchasesInputAdapter : Adapter<AssignLocalPurchasesMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignLocalPurchasesMutation {
        // Only the write direction is supported, so parsing always throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AssignLocalPurchasesMutation) {
        writer.name("appInfo")
        AppInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.appInfo)
        writer.name("deviceInfo")
        DeviceInfoInputAdapter.obj().toJson(writer, customScalarAdapters, value.deviceInfo)
        writer.name("accountAccessToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.accountAccessToken)
        writer.name("assignmentMode")
        // AssignmentModeAdapter is used without obj(), so the mode is written as a single value
        // rather than as an object.
        AssignmentModeAdapter.toJson(writer, customScalarAdapters, value.assignmentMode)
    }
}
