/*
 * Builds the Apollo selection tree for a catalog issue search. The root catalog field takes the
 * appInfo, authorization and deviceInfo variables, and its issueSearchConnection takes eight
 * paging, filter and sort variables. Each result edge yields an issue plus a page-hits connection
 * listing where matches were found in that issue. Lists are declared innermost first, and the
 * public catalogSearchSelections wraps them last, because object properties initialize top to
 * bottom. Issue, preview and paging fields come from shared lists in catalog.query, so edits there
 * change this query too.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import catalog.query.IssueQuery
import catalog.query.IssueVersionQuery
import catalog.query.PageInfoQuery
import catalog.query.PurchaseFragment
import app.catalog.query2.BooleanType
import app.catalog.query2.CatalogIssueSearchResultsConnectionType
import app.catalog.query2.CatalogIssueSearchResultsEdgeType
import app.catalog.query2.CatalogType
import app.catalog.query2.IntType
import app.catalog.query2.IssueSearchResult
import app.catalog.query2.IssueSearchResultPageHitsConnection
import app.catalog.query2.IssueSearchResultPageHitsEdge
import app.catalog.query2.IssueType2 as IssueType
import app.catalog.query2.PageHitType
import app.catalog.query2.PageInfoType
import app.catalog.query2.PreviewIssueType
import app.catalog.query2.StringType

object IssueSearchSelections {
  /**
   * The preview object selects its own __typename. This lets the PreviewIssue fragment, whose
   * fields come from IssueVersionQuery.issueVersionFields, apply only when the returned type is
   * PreviewIssue.
   */
  private val previewIssueFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("PreviewIssue", listOf("PreviewIssue")).selections(IssueVersionQuery.issueVersionFields).build(),
  )
  /**
   * Two fragments on Issue merge IssueQuery.issueFields with PurchaseFragment.selections into one
   * issue object. preview is nullable, so an issue without a preview yields null under that key.
   */
  private val issueFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("Issue", listOf("Issue")).selections(IssueQuery.issueFields).build(),
    CompiledFragment.Builder("Issue", listOf("Issue")).selections(PurchaseFragment.selections).build(),
    CompiledField.Builder("preview", PreviewIssueType.type).selections(previewIssueFields).build(),
  )
  private val hasNextPageFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("hasNextPage", BooleanType.type.notNull()).build(),
  )
  /**
   * Only excerpt is non-null. pageIndex, pageLabel, pageNumber, pageTitle and elementAlias may
   * each be null, so readers must handle, for example, a hit with an excerpt but no pageNumber.
   */
  private val pageHitFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("excerpt", StringType.type.notNull()).build(),
    CompiledField.Builder("pageIndex", IntType.type).build(),
    CompiledField.Builder("pageLabel", StringType.type).build(),
    CompiledField.Builder("pageNumber", IntType.type).build(),
    CompiledField.Builder("pageTitle", StringType.type).build(),
    CompiledField.Builder("elementAlias", StringType.type).build(),
  )
  /**
   * Aliasing node to pageHit puts each hit under the response key pageHit instead of node, next to
   * its non-null cursor.
   */
  private val pageHitEdgeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("cursor", StringType.type.notNull()).build(),
    CompiledField.Builder("node", PageHitType.type.notNull()).alias("pageHit").selections(pageHitFields).build(),
  )
  /**
   * This inner connection's pageInfo selects only hasNextPage. It does not use the shared
   * PageInfoQuery.pageFields that the outer search connection uses, and it adds a non-null
   * totalCount beside the edges.
   */
  private val pagesConnectionFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("pageInfo", PageInfoType.type.notNull()).selections(hasNextPageFields).build(),
    CompiledField.Builder("totalCount", IntType.type.notNull()).build(),
    CompiledField.Builder("edges", IssueSearchResultPageHitsEdge.type.notNull().list().notNull()).selections(pageHitEdgeFields).build(),
  )
  /**
   * Both members are non-null, so every search result pairs exactly one issue with its page-hits
   * connection.
   */
  private val issueSearchResultNodeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("issue", IssueType.type.notNull()).selections(issueFields).build(),
    CompiledField.Builder("pagesConnection", IssueSearchResultPageHitsConnection.type.notNull()).selections(pagesConnectionFields).build(),
  )
  /**
   * The result node is aliased to issueSearchResult, so each edge exposes cursor and
   * issueSearchResult as response keys.
   */
  private val issueSearchResultEdgeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("cursor", StringType.type.notNull()).build(),
    CompiledField.Builder("node", IssueSearchResult.type.notNull()).alias("issueSearchResult").selections(issueSearchResultNodeFields).build(),
  )
  /**
   * PageInfoQuery.pageFields are selected only when __typename matches one of the nine connection
   * types listed in this fragment. A connection type missing from the list would get no paging
   * fields from it.
   */
  private val issueSearchConnectionFields: List<CompiledSelection> = listOf(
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
    CompiledField.Builder("edges", CatalogIssueSearchResultsEdgeType.type.notNull().list().notNull())
      .selections(issueSearchResultEdgeFields)
      .build(),
  )
  /**
   * Each argument reads the operation variable of the same name: after, findAll, first, fuzzy,
   * issueFilter, phrase, sortBy and sortPages. Renaming a variable on either side breaks that
   * binding.
   */
  private val issueSearchConnectionSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("issueSearchConnection", CatalogIssueSearchResultsConnectionType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("after", CompiledVariable("after")).build(),
        CompiledArgument.Builder("findAll", CompiledVariable("findAll")).build(),
        CompiledArgument.Builder("first", CompiledVariable("first")).build(),
        CompiledArgument.Builder("fuzzy", CompiledVariable("fuzzy")).build(),
        CompiledArgument.Builder("issueFilter", CompiledVariable("issueFilter")).build(),
        CompiledArgument.Builder("phrase", CompiledVariable("phrase")).build(),
        CompiledArgument.Builder("sortBy", CompiledVariable("sortBy")).build(),
        CompiledArgument.Builder("sortPages", CompiledVariable("sortPages")).build(),
      ))
      .selections(issueSearchConnectionFields)
      .build(),
  )

  /**
   * This is the public root: one non-null catalog field whose selection is the issue search
   * connection above.
   */
  val catalogSearchSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("catalog", CatalogType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
        CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
      ))
      .selections(issueSearchConnectionSelections)
      .build(),
  )
}
