/*
 * Pairs a required IssueFilter value with an optional ListOperation that is omitted while Absent.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ListOperation

data class IssueListContentFilter(
    val operation: Optional<ListOperation?> = Optional.Absent,
    val `value`: IssueFilter,
)
