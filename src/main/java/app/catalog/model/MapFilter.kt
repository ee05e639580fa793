/*
 * Holds one required key and value with a nullable StringOperation; negated defaults to false when
 * omitted.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.StringOperation
import com.google.gson.annotations.SerializedName

data class MapFilter(
	@SerializedName("negated")
	val negated: Boolean = false,
	@SerializedName("operation")
	val operation: StringOperation?,
	@SerializedName("key")
	val key: String,
	@SerializedName("value")
	val value: String,
)
