/*
 * String condition input with an optional negated flag, operation and value; any field left Absent
 * is not sent.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.StringOperation

data class StringFilter(
  val negated: Optional<Boolean?> = Optional.Absent,
  val operation: Optional<StringOperation?> = Optional.Absent,
  val value: Optional<String?> = Optional.Absent,
)
