/*
 * Groups optional negated, content and size conditions for an issue list; all three default to
 * Absent and are omitted.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class IssueListFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val content: Optional<IssueListContentFilter?> = Optional.Absent,
    val size: Optional<IntFilter?> = Optional.Absent,
)
