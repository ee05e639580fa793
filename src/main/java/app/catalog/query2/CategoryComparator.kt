/*
 * Category sort input; name and property default to Absent, meaning they are not sent.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class CategoryComparator(
  val name: Optional<StringComparator?> = Optional.Absent,
  val property: Optional<PropertyComparator?> = Optional.Absent,
)
