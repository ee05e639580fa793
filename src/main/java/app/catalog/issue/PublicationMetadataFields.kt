/*
 * Holds the publication fields read by PublicationMetadataFieldsAdapter. Only language and
 * currentIssueId are nullable, and the nested lists of Thumbnail and Property entries are
 * converted by ThumbnailAdapter and PropertyAdapter.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.PublicationType

data class PublicationMetadataFields(
    val id: String,
    val name: String,
    val description: String,
    val type: PublicationType,
    val index: Int,
    val language: String?,
    val currentIssueId: String?,
    val printSubscriptionEnabled: Boolean,
    val freeConsumable: Boolean,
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
