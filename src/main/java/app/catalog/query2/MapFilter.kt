/*
 * Pairs a required string key and value; negated and operation stay Absent, and so are left out,
 * unless the caller sets them.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.StringOperation

data class MapFilter(
  val negated: Optional<Boolean?> = Optional.Absent,
  val operation: Optional<StringOperation?> = Optional.Absent,
  val `key`: String,
  val value: String
)
