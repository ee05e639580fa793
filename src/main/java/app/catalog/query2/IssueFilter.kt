/*
 * Describes an issue filter input in which each field is a condition on one issue attribute. Every
 * field defaults to Absent, which leaves it out of the serialized input, while
 * Optional.Present(null) sends an explicit null instead.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class IssueFilter(
    val AND: Optional<List<IssueFilter?>?> = Optional.Absent,
    val OR: Optional<List<IssueFilter?>?> = Optional.Absent,
    val id: Optional<StringFilter?> = Optional.Absent,
    val alias: Optional<StringFilter?> = Optional.Absent,
    val externalIssueId: Optional<StringFilter?> = Optional.Absent,
    val type: Optional<IssueTypeFilter?> = Optional.Absent,
    val productId: Optional<StringFilter?> = Optional.Absent,
    val purchasable: Optional<BooleanFilter?> = Optional.Absent,
    val purchased: Optional<BooleanFilter?> = Optional.Absent,
    val publicationDate: Optional<DateFilter?> = Optional.Absent,
    val publication: Optional<PublicationFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
    val categories: Optional<StringListFilter?> = Optional.Absent,
    val tags: Optional<StringListFilter?> = Optional.Absent,
)
