/*
 * Holds a connection's total item count and whether another page follows.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment

data class ConnectionFields(
  val pageInfo: PageInfo,
  val totalCount: Int
) : Fragment.Data {
  data class PageInfo(
    val hasNextPage: Boolean
  )
}
