/*
 * Reads and writes IssueSyncQuery.PageInfo, whose only field is the boolean "hasNextPage".
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * An adapter used by [IssueSyncQuery]
 */
object PageInfoAdapter2 : Adapter<IssueSyncQuery.PageInfo> {
    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.PageInfo {
        var hasNextPage: Boolean? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // For example, {"hasNextPage":false} sets hasNextPage to false, which is non-null
                // and so passes the !! check below.
                0 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Only a missing "hasNextPage" key fails here, throwing NullPointerException; a false
        // value is kept as false.
        return IssueSyncQuery.PageInfo(
            hasNextPage = hasNextPage!!,
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.PageInfo) {
        writer.name("hasNextPage")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
    }

    private val RESPONSE_NAMES = listOf("hasNextPage")
}
