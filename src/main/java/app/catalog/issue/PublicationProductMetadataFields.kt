/*
 * Holds the fields of a publication product, where only includesLatestIssue may be null. Its
 * Thumbnail and Property types are separate from the same-named types in
 * PublicationMetadataFields, so the adapters written for those types do not accept them.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.PublicationProductType

data class PublicationProductMetadataFields(
    val id: String,
    val name: String,
    val description: String,
    val type: PublicationProductType,
    val hidden: Boolean,
    val productId: String,
    val purchased: Boolean,
    val orderIndex: Int,
    val includesLatestIssue: Boolean?,
    val thumbnails: List<Thumbnail>,
    val properties: List<Property>
) : Fragment.Data {
    data class Thumbnail(
        val kind: String,
        val url: String
    )

    data class Property(
        val key: String,
        val value: String
    )
}
