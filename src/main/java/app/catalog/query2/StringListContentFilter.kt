/*
 * List-content condition; value is a required StringFilter, while operation stays optional.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ListOperation

data class StringListContentFilter(
  val operation: Optional<ListOperation?> = Optional.Absent,
  val value: StringFilter,
)
