/*
 * String sort input; direction is required and has no default.
 */
package app.catalog.query2

import com.raltalor.purple.android.catalog.type.Direction

data class StringComparator(
  val direction: Direction,
)
