/*
 * Input object for filtering publications, where AND and OR nest further PublicationFilter values.
 * Each field defaults to Optional.Absent, which leaves it out of the sent input, while
 * Optional.Present(null) sends an explicit null.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class PublicationFilter(
    val AND: Optional<List<PublicationFilter>?> = Optional.Absent,
    val OR: Optional<List<PublicationFilter>?> = Optional.Absent,
    val id: Optional<StringFilter?> = Optional.Absent,
    val name: Optional<StringFilter?> = Optional.Absent,
    val type: Optional<PublicationTypeFilter?> = Optional.Absent,
    val language: Optional<StringFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
    val issues: Optional<IssueListFilter?> = Optional.Absent
)
