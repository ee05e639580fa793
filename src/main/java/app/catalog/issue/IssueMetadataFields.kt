/*
 * Holds the parsed issue metadata fragment as an immutable Fragment.Data value. Only alias,
 * externalIssueId and productId may be null; every list is required, though it may be empty.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.IssueType

data class IssueMetadataFields(
    val id: String,
    val version: Int,
    val name: String,
    val description: String,
    val index: Int,
    val alias: String?,
    val externalIssueId: String?,
    val type: IssueType,
    val publicationDate: String,
    val comingSoon: Boolean,
    val contentLength: String,
    val numberOfPages: Int,
    val forceContentPageShareEnabled: Boolean,
    val contentShareIconDisabled: Boolean,
    val deleteOnLogout: Boolean,
    val publicationId: String,
    val purchasable: Boolean,
    val productId: String?,
    val hasContent: Boolean,
    val properties: List<Property>,
    val thumbnails: List<Thumbnail>,
    val categories: List<String>,
    val tags: List<String>
) : Fragment.Data {

    /**
     * Property and Thumbnail each hold two non-null strings, which IssueMetadataFieldsAdapter
     * fills from the properties and thumbnails arrays.
     */
    data class Property(
        val key: String,
        val value: String
    )

    data class Thumbnail(
        val kind: String,
        val url: String
    )
}
