/*
 * Category filter input that nests further filters through the AND and OR lists, with optional
 * string, map and issue-list conditions on each field.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class CategoryFilter(
  val AND: Optional<List<CategoryFilter>?> = Optional.Absent,
  val OR: Optional<List<CategoryFilter>?> = Optional.Absent,
  val id: Optional<StringFilter?> = Optional.Absent,
  val parentCategoryId: Optional<StringFilter?> = Optional.Absent,
  val name: Optional<StringFilter?> = Optional.Absent,
  val properties: Optional<MapFilter?> = Optional.Absent,
  val issues: Optional<IssueListFilter?> = Optional.Absent,
)
