package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to null, so a comparator may name any subset of sort keys.
 */
data class IssueComparator(
	@JsonKey("index")
	val index: IntComparator? = null,
	@JsonKey("publicationDate")
	val publicationDate: DateComparator? = null,
	@JsonKey("property")
	val property: PropertyComparator? = null,
)
