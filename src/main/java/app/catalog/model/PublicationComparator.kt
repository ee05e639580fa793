/*
 * Gson-mapped sort criteria for publications; every field is nullable and defaults to null, so
 * callers set only the criteria they need.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationComparator(
    @SerializedName("index")
    val index: IntComparator? = null,
    @SerializedName("currentIssuePublicationDate")
    val currentIssuePublicationDate: DateComparator? = null,
    @SerializedName("property")
    val property: PropertyComparator? = null
)
