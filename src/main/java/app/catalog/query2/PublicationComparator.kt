/*
 * Holds three optional comparators, by index, current issue publication date or property; each
 * stays Absent, and so is left out, unless set.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class PublicationComparator(
	val index: Optional<IntComparator?> = Optional.Absent,
	val currentIssuePublicationDate: Optional<DateComparator?> = Optional.Absent,
	val property: Optional<PropertyComparator?> = Optional.Absent
)
