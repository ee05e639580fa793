/*
 * String list condition combining optional negation, a content condition and an IntFilter on size.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class StringListFilter(
  val negated: Optional<Boolean?> = Optional.Absent,
  val content: Optional<StringListContentFilter?> = Optional.Absent,
  val size: Optional<IntFilter?> = Optional.Absent,
)
