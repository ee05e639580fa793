/*
 * Serializes an IssueComparator by writing whichever of its three sort keys are set, each as a
 * nested object through another adapter in this package.
 */
package app.catalog.adapter2

import app.catalog.query2.IssueComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object IndexedPropertyInputAdapter : Adapter<IssueComparator> {
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueComparator) {
        // index goes through SortDirectionInputAdapter wrapped in obj(), which adds the braces
        // that adapter does not write. So Present(c) yields "index": {"direction": ...} and
        // Present(null) yields "index": null.
        if (value.index is Optional.Present) {
            writer.name("index")
            SortDirectionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.index
            )
        }
        if (value.publicationDate is Optional.Present) {
            writer.name("publicationDate")
            PublicationDateInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.publicationDate
            )
        }
        // The fields are independent: with index, publicationDate and property all set, all three
        // keys are written in this order, and with none set no keys are written.
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.property
            )
        }
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueComparator {
        throw IllegalStateException("Input type used in output position")
    }
}
