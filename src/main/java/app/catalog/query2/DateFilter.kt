/*
 * Date condition input: negated and operation default to Absent, so only value is required.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.DateOperation

data class DateFilter(
        val negated: Optional<Boolean?> = Optional.Absent,
        val operation: Optional<DateOperation?> = Optional.Absent,
        val value: String
)
