/*
 * Describes, as Apollo compiled selections, a paginated issue list: page info on the connection,
 * then each edge's cursor and an issue node with issue, purchase and optional preview fields. The
 * lists are built innermost first, and each outer list embeds the one above it.
 */
package catalog.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import app.catalog.query2.CatalogIssuesEdgeType
import app.catalog.query2.IssueType2
import app.catalog.query2.PreviewIssueType
import app.catalog.query2.StringType

object PreviewIssueConnection {
  /**
   * Properties of an object initialize in declaration order, so this list must stay above
   * previewSelections, which embeds it.
   */
  private val previewIssueSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("PreviewIssue", listOf("PreviewIssue"))
      .selections(IssueVersionQuery.issueVersionFields)
      .build()
  )

  /**
   * Both fragments match only Issue, so an issue node gets issueFields and the purchase data
   * merged into one object; preview is nullable and may be absent.
   */
  private val previewSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("Issue", listOf("Issue"))
      .selections(IssueQuery.issueFields)
      .build(),
    CompiledFragment.Builder("Issue", listOf("Issue"))
      .selections(PurchaseFragment.selections)
      .build(),
    CompiledField.Builder("preview", PreviewIssueType.type)
      .selections(previewIssueSelections)
      .build()
  )

  /**
   * The node field is read under the alias issue, so response data is keyed by that name rather
   * than node.
   */
  private val edgeSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("cursor", StringType.type.notNull()).build(),
    CompiledField.Builder("node", IssueType2.type.notNull()).alias("issue")
      .selections(previewSelections)
      .build()
  )

  /**
   * Page info is selected only when __typename is one of the nine listed connection types; edges
   * is a non-null list of non-null edges.
   */
  private val connectionSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("Connection", listOf(
      "CatalogAppSubscriptionsConnection",
      "CatalogCategoriesConnection",
      "CatalogIssueSearchResultsConnection",
      "CatalogIssuesConnection",
      "CatalogPublicationProductsConnection",
      "CatalogPublicationsConnection",
      "CategoryIssuesConnection",
      "IssueSearchResultPageHitsConnection",
      "PublicationIssuesConnection",
    ))
      .selections(PageInfoQuery.pageFields)
      .build(),
    CompiledField.Builder("edges", CatalogIssuesEdgeType.type.notNull().list().notNull())
      .selections(edgeSelections)
      .build()
  )

  val selections: List<CompiledSelection>
    get() = connectionSelections
}
