package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All fields default to null, so a bare instance sets no sort key; each field maps to its JSON
 * key.
 */
data class PublicationComparator(
    @JsonKey("index")
    val index: IntComparator? = null,
    @JsonKey("currentIssuePublicationDate")
    val currentIssuePublicationDate: DateComparator? = null,
    @JsonKey("property")
    val property: PropertyComparator? = null
)
