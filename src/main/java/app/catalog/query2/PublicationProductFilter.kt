/*
 * Input object for filtering publication products, where AND and OR nest further filters of the
 * same kind. Fields left as Optional.Absent are omitted from the input entirely.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class PublicationProductFilter(
    val AND: Optional<List<PublicationProductFilter>?> = Optional.Absent,
    val OR: Optional<List<PublicationProductFilter>?> = Optional.Absent,
    val type: Optional<StringFilter?> = Optional.Absent,
    val productId: Optional<StringFilter?> = Optional.Absent,
    val purchased: Optional<BooleanFilter?> = Optional.Absent,
    val hidden: Optional<BooleanFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent
)
