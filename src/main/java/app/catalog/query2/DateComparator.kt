/*
 * Holds only the sort Direction used when ordering by date.
 */
package app.catalog.query2

import com.raltalor.purple.android.catalog.type.Direction

data class DateComparator(
        val direction: Direction
)
