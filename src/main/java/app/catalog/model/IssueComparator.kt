/*
 * Holds optional issue ordering criteria by index, publication date or property, each defaulting
 * to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class IssueComparator(
	@SerializedName("index")
	val index: IntComparator? = null,
	@SerializedName("publicationDate")
	val publicationDate: DateComparator? = null,
	@SerializedName("property")
	val property: PropertyComparator? = null,
)
