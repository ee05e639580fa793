/*
 * Input holding one required Direction value, which IssueComparator takes for its index.
 */
package app.catalog.query2

import com.raltalor.purple.android.catalog.type.Direction

data class IntComparator(
        val direction: Direction
)
