package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.StringOperation
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Key and value are required strings; operation may be null, negated defaults false.
 */
data class MapFilter(
	@JsonKey("negated")
	val negated: Boolean = false,
	@JsonKey("operation")
	val operation: StringOperation?,
	@JsonKey("key")
	val key: String,
	@JsonKey("value")
	val value: String,
)
