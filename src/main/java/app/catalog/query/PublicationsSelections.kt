/*
 * Builds the Apollo selection tree for listing publications. catalog wraps a paged
 * publicationsConnection, and each publication carries a Publication fragment. When the
 * includeIssues variable is true, each publication also carries a nested paged issuesConnection,
 * whose edges hold issues with purchase data and an optional preview. The edge lists are aliased
 * to publicationEdges and issueEdges, and nodes to publication and issue, so responses use those
 * keys. Lists are declared innermost first so each parent refers to an already initialized child.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import catalog.query.IssueQuery
import catalog.query.IssueVersionQuery
import catalog.query.PageInfoQuery
import catalog.query.PublicationFields
import catalog.query.PurchaseFragment
import app.catalog.query2.CatalogPublicationsConnectionType
import app.catalog.query2.CatalogPublicationsEdgeType
import app.catalog.query2.CatalogType
import app.catalog.query2.IssueType2 as IssueType
import app.catalog.query2.PreviewIssueType
import app.catalog.query2.PublicationIssuesConnectionType
import app.catalog.query2.PublicationIssuesEdgeType
import app.catalog.query2.PublicationType2 as PublicationType
import app.catalog.query2.StringType

object PublicationsSelections {
  /**
   * This has the same shape as the preview selection in IssueSearchSelections, so both queries
   * read previews through IssueVersionQuery.issueVersionFields.
   */
  private val previewIssueFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("PreviewIssue", listOf("PreviewIssue")).selections(IssueVersionQuery.issueVersionFields).build(),
  )
  /**
   * Issue fields and purchase fields merge from two fragments on Issue. A change to
   * IssueQuery.issueFields or PurchaseFragment.selections alters this query as well.
   */
  private val issueFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("Issue", listOf("Issue")).selections(IssueQuery.issueFields).build(),
    CompiledFragment.Builder("Issue", listOf("Issue")).selections(PurchaseFragment.selections).build(),
    CompiledField.Builder("preview", PreviewIssueType.type).selections(previewIssueFields).build(),
  )
  /**
   * node is aliased to issue, so each issue edge exposes the keys cursor and issue.
   */
  private val issueEdgesFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("cursor", StringType.type.notNull()).build(),
    CompiledField.Builder("node", IssueType.type.notNull()).alias("issue").selections(issueFields).build(),
  )
  /**
   * The Connection fragment's type list includes PublicationIssuesConnection, the type
   * issuesConnection returns, so the shared page fields match here. Dropping that name from the
   * list would drop those fields for this connection.
   */
  private val issuesConnectionFields: List<CompiledSelection> = listOf(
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
      )).selections(PageInfoQuery.pageFields).build(),
    CompiledField.Builder("edges", PublicationIssuesEdgeType.type.notNull().list().notNull())
      .alias("issueEdges")
      .selections(issueEdgesFields)
      .build(),
  )
  private val publicationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("Publication", listOf("Publication")).selections(PublicationFields.selectionsList).build(),
    CompiledField.Builder("issuesConnection", PublicationIssuesConnectionType.type.notNull())
      .condition(listOf(CompiledCondition("includeIssues", false)))
      .arguments(listOf(
        CompiledArgument.Builder("after", CompiledVariable("issueAfter")).build(),
        CompiledArgument.Builder("filter", CompiledVariable("issueFilter")).build(),
        CompiledArgument.Builder("first", CompiledVariable("issueFirst")).build(),
        CompiledArgument.Builder("sort", CompiledVariable("issueComparators")).build(),
      ))
      .selections(issuesConnectionFields)
      .build(),
  )
  /**
   * The publication node is aliased to publication, next to the edge's non-null cursor.
   */
  private val publicationEdgeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("cursor", StringType.type.notNull()).build(),
    CompiledField.Builder("node", PublicationType.type.notNull()).alias("publication").selections(publicationFields).build(),
  )
  /**
   * CatalogPublicationsConnection appears in the fragment's type list, which lets the outer
   * connection receive PageInfoQuery.pageFields. Its edges are non-null items in a non-null list,
   * exposed as publicationEdges.
   */
  private val publicationsConnectionFields: List<CompiledSelection> = listOf(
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
      )).selections(PageInfoQuery.pageFields).build(),
    CompiledField.Builder("edges", CatalogPublicationsEdgeType.type.notNull().list().notNull())
      .alias("publicationEdges")
      .selections(publicationEdgeFields)
      .build(),
  )
  /**
   * Publication paging and filtering use the unprefixed variables after, filter, first and sort,
   * each bound to the argument of the same name.
   */
  private val publicationsConnectionSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("publicationsConnection", CatalogPublicationsConnectionType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("after", CompiledVariable("after")).build(),
        CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
        CompiledArgument.Builder("first", CompiledVariable("first")).build(),
        CompiledArgument.Builder("sort", CompiledVariable("sort")).build(),
      ))
      .selections(publicationsConnectionFields)
      .build(),
  )

  /**
   * This is the public root: catalog with appInfo, authorization and deviceInfo, wrapping the
   * publications connection.
   */
  val catalogSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("catalog", CatalogType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
        CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
      ))
      .selections(publicationsConnectionSelections)
      .build(),
  )
}
