/*
 * Serializes ConsumeOptions as two required fields, a transaction id and a list of issue ids, into
 * an object opened by the caller.
 */
package app.catalog.adapter2

import app.catalog.query2.ConsumeOptions
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IssueTransactionInputAdapter : Adapter<app.catalog.query2.ConsumeOptions> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ConsumeOptions) {
        writer.name("transactionId")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.transactionId
        )
        writer.name("issueIds")
        // list() adds the brackets and writes each item with StringAdapter, so an empty issueIds
        // gives "issueIds": [] and listOf("a", "b") gives ["a", "b"]; StringAdapter takes no null
        // items.
        StringAdapter.list().toJson(
            writer,
            customScalarAdapters,
            value.issueIds
        )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ConsumeOptions {
        throw IllegalStateException("Input type used in output position")
    }
}
