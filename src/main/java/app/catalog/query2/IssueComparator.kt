/*
 * Input grouping three optional comparators, by index, by publication date and by property.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class IssueComparator(
        val index: Optional<IntComparator?> = Optional.Absent,
        val publicationDate: Optional<app.catalog.query2.DateComparator?> = Optional.Absent,
        val property: Optional<PropertyComparator?> = Optional.Absent
)
