/*
 * Reads and writes one unlockable issue: five string fields and a list of thumbnails, with each
 * thumbnail handled by ThumbnailAdapter3 through obj() and list(). fromJson collects values into
 * nullable locals while selectName matches keys, then builds the UnlockableIssue and requires
 * every field. toJson writes the same six names in list order.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

object IssueAdapter2 : Adapter<PublicationProductsConnectionFields.UnlockableIssue> {

    /**
     * Position here fixes the branch number in fromJson: for example a "productId" key yields 3
     * wherever it appears in the JSON.
     */
    private val RESPONSE_NAMES = listOf("id", "name", "publicationDate", "productId", "publicationId", "thumbnails")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.UnlockableIssue {

        var id: String? = null
        var name: String? = null
        var publicationDate: String? = null
        var productId: String? = null
        var publicationId: String? = null
        var thumbnails: List<PublicationProductsConnectionFields.ConnectionThumbnail>? = null

        // A key that appears twice overwrites the earlier value; the loop exits on any selectName
        // result other than 0 through 5.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {

                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> publicationDate = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> productId = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> publicationId = StringAdapter.fromJson(reader, customScalarAdapters)
                // An empty thumbnails array is accepted and gives an empty list.
                5 -> thumbnails = ThumbnailAdapter3.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // All six fields are required: if any key was absent its local is still null and !!
        // throws, so no partial issue is returned.
        return PublicationProductsConnectionFields.UnlockableIssue(
            id = id!!,
            name = name!!,
            publicationDate = publicationDate!!,
            productId = productId!!,
            publicationId = publicationId!!,
            thumbnails = thumbnails!!,
        )
    }

    /**
     * Writes names and values only; the enclosing braces come from the obj() wrapper used by
     * callers such as UnlockableIssuesAdapter.
     */
    override fun toJson(
        writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        value: PublicationProductsConnectionFields.UnlockableIssue,
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("publicationDate")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationDate)
        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("publicationId")
        StringAdapter.toJson(writer, customScalarAdapters, value.publicationId)
        writer.name("thumbnails")
        ThumbnailAdapter3.obj().list().toJson(writer, customScalarAdapters, value.thumbnails)
    }
}
