package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.raltalor.purple.android.catalog.graphql.PropertyValueType
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All three fields are required; valueType is carried alongside key and direction.
 */
data class PropertyComparator(
	@JsonKey("direction")
	val direction: Direction,
	@JsonKey("key")
	val key: String,
	@JsonKey("valueType")
	val valueType: PropertyValueType,
)
