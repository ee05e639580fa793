/*
 * Input for filtering by an integer, where only value is required.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.IntOperation

data class IntFilter(
        val negated: Optional<Boolean?> = Optional.Absent,
        val operation: Optional<IntOperation?> = Optional.Absent,
        val value: Int
)
