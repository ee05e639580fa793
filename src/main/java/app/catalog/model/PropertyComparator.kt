/*
 * Sorts by the property under key, in the given Direction, reading it as valueType; all three
 * fields are required.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.raltalor.purple.android.catalog.graphql.PropertyValueType
import com.google.gson.annotations.SerializedName

data class PropertyComparator(
	@SerializedName("direction")
	val direction: Direction,
	@SerializedName("key")
	val key: String,
	@SerializedName("valueType")
	val valueType: PropertyValueType,
)
