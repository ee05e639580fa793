/*
 * Holds a direction, a property key and a property value type; all three are required and
 * non-null.
 */
package app.catalog.query2

import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.PropertyValueType

data class PropertyComparator(
	val direction: Direction,
	val key: String,
	val valueType: PropertyValueType
)
