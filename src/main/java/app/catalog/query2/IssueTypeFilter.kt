/*
 * Pairs an optional IssueType value with an optional negated flag; both are omitted while Absent.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.IssueType

data class IssueTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val `value`: Optional<IssueType?> = Optional.Absent,
)
