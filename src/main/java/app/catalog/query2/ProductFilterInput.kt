package app.catalog.query2

import com.apollographql.apollo3.api.Optional

/**
 * The GraphQL input SubscriptionFilter.
 */
data class ProductFilterInput(
        val AND: Optional<List<ProductFilterInput>?> = Optional.Absent,
        val OR: Optional<List<ProductFilterInput>?> = Optional.Absent,
        val productId: Optional<StringFilter?> = Optional.Absent,
        val purchased: Optional<BooleanFilter?> = Optional.Absent,
        val publication: Optional<PublicationFilter?> = Optional.Absent,
        val properties: Optional<MapFilter?> = Optional.Absent
)
