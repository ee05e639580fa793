/*
 * Holds an issue's content bundles and assets. Both entry types carry an id, a URL and a length
 * kept as a string.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment

data class IssueContentFields(
  val contentBundles: List<ContentBundle>,
  val assets: List<Asset>
) : Fragment.Data {
  data class ContentBundle(
    val id: String,
    val url: String,
    val contentLength: String
  )

  data class Asset(
    val id: String,
    val url: String,
    val contentLength: String
  )
}
