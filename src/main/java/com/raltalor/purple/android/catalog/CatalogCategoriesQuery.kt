/*
 * Defines a GraphQL query that fetches one page of catalog categories and, when requested, a page
 * of issues nested inside each category. The constructor parameters are the query variables, which
 * serializeVariables hands to CatalogQueryVariablesAdapter2. CatalogDataAdapter3 parses the
 * response into the nested Data classes. rootField supplies the compiled selections for the same
 * request. The nested classes follow the shape of the text from queryDocument, including its field
 * aliases and fragment spreads.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogDataAdapter3
import app.catalog.adapter.CatalogQueryVariablesAdapter2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.issue.ConnectionFields
import app.catalog.issue.IssueMetadataFields
import app.catalog.issue.IssueNodeFragment as IssuePreviewMetadataFields
import app.catalog.issue.IssuePurchaseDataFields
import app.catalog.query.CatalogQuerySelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.CategoryComparator
import app.catalog.query2.CategoryFilter
import app.catalog.query2.DeviceInfo
import app.catalog.query2.IssueComparator
import app.catalog.query2.IssueFilter
import app.catalog.query2.QueryType

/**
 * Optional.Absent leaves a variable out of the request, while Optional.Present(null) sends an
 * explicit null. The three non-Optional inputs and includeIssues match the variables the query
 * text marks with "!".
 */
data class CatalogCategoriesQuery(
  val appInfo: AppInfo,
  val deviceInfo: DeviceInfo,
  val authorization: Authorization,
  val filter: Optional<CategoryFilter?> = Optional.Absent,
  val sort: Optional<List<CategoryComparator>?> = Optional.Absent,
  val first: Optional<Int?> = Optional.Absent,
  val after: Optional<String?> = Optional.Absent,
  val includeIssues: Boolean,
  val issueFilter: Optional<IssueFilter?> = Optional.Absent,
  val issueComparators: Optional<List<IssueComparator>?> = Optional.Absent,
  val issueFirst: Optional<Int?> = Optional.Absent,
  val issueAfter: Optional<String?> = Optional.Absent,
) : Query<CatalogCategoriesQuery.Data> {
  override fun document(): String = queryDocument()

  override fun name(): String = "CatalogCategoriesQuery"

  override fun id(): String = OPERATION_ID

  /**
   * Writes every constructor property as a JSON variable, so a property added here must also be
   * handled by that adapter.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    CatalogQueryVariablesAdapter2.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = CatalogDataAdapter3.obj()

  /**
   * The selection tree comes from CatalogQuerySelections and must stay in step with the text
   * returned by document().
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
        .selections(CatalogQuerySelections.catalogSelections)
        .build()

  data class Data(
    val catalog: Catalog,
  ) : Query.Data

  data class Catalog(
    val categoriesConnection: CategoriesConnection,
  )

  /**
   * __typename is selected next to the ...ConnectionFields spread. The fragment's
   * pageInfo.hasNextPage and totalCount are read through fragments.connectionFields, not as direct
   * fields.
   */
  data class CategoriesConnection(
    val __typename: String,
    val categoryEdges: List<CategoryEdge>,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val connectionFields: ConnectionFields,
    )
  }

  /**
   * cursor is the value to pass back as after to fetch the categories following this edge.
   */
  data class CategoryEdge(
    val cursor: String,
    val category: Category,
  )

  data class Category(
    val id: String,
    val name: String,
    val parentId: String?,
    val thumbnails: List<Thumbnail>,
    val properties: List<Property>,
    val issuesConnection: IssuesConnection?,
  )

  data class Thumbnail(
    val kind: String,
    val url: String,
  )

  data class Property(
    val key: String,
    val value: String,
  )

  /**
   * issueFirst, issueAfter, issueFilter and issueComparators apply to the issuesConnection of each
   * category in the page alike.
   */
  data class IssuesConnection(
    val __typename: String,
    val issueEdges: List<IssueEdge>,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val connectionFields: ConnectionFields,
    )
  }

  data class IssueEdge(
    val cursor: String,
    val issue: Issue,
  )

  /**
   * An issue carries no direct fields beyond __typename. Its metadata and purchase state are read
   * only through the two fragment holders.
   */
  data class Issue(
    val __typename: String,
    val preview: Preview?,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val issueMetadataFields: IssueMetadataFields,
      val issuePurchaseDataFields: IssuePurchaseDataFields,
    )
  }

  /**
   * The preview field is nullable in this model. Its data comes from IssueNodeFragment, imported
   * under the alias IssuePreviewMetadataFields to match the fragment name in the query text.
   */
  data class Preview(
    val __typename: String,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val issuePreviewMetadataFields: IssuePreviewMetadataFields,
    )
  }

  companion object {
    const val OPERATION_ID: String =
        "ac28e5942ba3e511ec4d0e6b314a9317a43ff6f6131deb286ff14e29798564a5"

    /**
     * The $ signs are escaped so Kotlin keeps them as GraphQL variable markers. Every fragment the
     * query spreads is defined after the operation in the same string.
     */
    fun queryDocument(): String = "query CatalogCategoriesQuery(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: CategoryFilter, \$sort: [CategoryComparator!], \$first: Int, \$after: String, \$includeIssues: Boolean!, \$issueFilter: IssueFilter, \$issueComparators: [IssueComparator!], \$issueFirst: Int, \$issueAfter: String) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { categoriesConnection(filter: \$filter, sort: \$sort, first: \$first, after: \$after) { __typename ...ConnectionFields categoryEdges: edges { cursor category: node { id name parentId thumbnails { kind url } properties { key value } issuesConnection(filter: \$issueFilter, sort: \$issueComparators, first: \$issueFirst, after: \$issueAfter) @include(if: \$includeIssues) { __typename ...ConnectionFields issueEdges: edges { cursor issue: node { __typename ...IssueMetadataFields ...IssuePurchaseDataFields preview { __typename ...IssuePreviewMetadataFields } } } } } } } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment IssueMetadataFields on Issue { id version name description index alias externalIssueId type publicationDate comingSoon contentLength numberOfPages forceContentPageShareEnabled contentShareIconDisabled deleteOnLogout publicationId purchasable productId hasContent properties { key value } thumbnails { kind url } categories tags }  fragment IssuePurchaseDataFields on Issue { purchaseData { purchased purchasedBy } }  fragment IssuePreviewMetadataFields on PreviewIssue { id version contentLength numberOfPages }"
  }
}
