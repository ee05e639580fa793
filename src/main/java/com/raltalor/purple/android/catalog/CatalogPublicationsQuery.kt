/*
 * Defines a GraphQL query that fetches a page of catalog publications and, optionally, a page of
 * issues for each one, along with the typed result tree the reply is parsed into. A caller builds
 * CatalogPublicationsQuery with its variables and hands it to an Apollo client. The client writes
 * the variables through serializeVariables, sends document() or id(), and reads the reply into
 * Data through adapter(). The nested classes follow the query's aliased selections from catalog
 * down to each issue's preview, and reused field sets arrive in Fragments holders rather than as
 * flat properties.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogVariablesAdapter
import app.catalog.adapter.CatalogWrapperAdapter
import app.catalog.issue.ConnectionFields
import app.catalog.issue.IssueMetadataFields
import app.catalog.issue.IssueNodeFragment
import app.catalog.issue.IssuePurchaseDataFields
import app.catalog.issue.PublicationMetadataFields
import app.catalog.query.PublicationsSelections
import app.catalog.query2.Authorization
import app.catalog.query2.AppInfo
import app.catalog.query2.DeviceInfo
import app.catalog.query2.IssueComparator
import app.catalog.query2.IssueFilter
import app.catalog.query2.PublicationComparator
import app.catalog.query2.PublicationFilter
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The three required inputs go to catalog. filter, sort, first and after page the publications,
 * and the issue-prefixed values page each publication's issues. Optional.Absent marks a variable
 * as not supplied, which is distinct from Optional.Present(null). For example, to get the next 20
 * publications, set first to 20 and set after to the cursor of the previous page's last
 * PublicationEdge.
 */
data class CatalogPublicationsQuery(
  val appInfo: AppInfo,
  val deviceInfo: DeviceInfo,
  val authorization: Authorization,
  val filter: Optional<PublicationFilter?> = Optional.Absent,
  val sort: Optional<kotlin.collections.List<PublicationComparator>?> = Optional.Absent,
  val first: Optional<kotlin.Int?> = Optional.Absent,
  val after: Optional<kotlin.String?> = Optional.Absent,
  val includeIssues: kotlin.Boolean,
  val issueFilter: Optional<IssueFilter?> = Optional.Absent,
  val issueComparators: Optional<kotlin.collections.List<IssueComparator>?> = Optional.Absent,
  val issueFirst: Optional<kotlin.Int?> = Optional.Absent,
  val issueAfter: Optional<kotlin.String?> = Optional.Absent,
) : Query<CatalogPublicationsQuery.Data> {
  /**
   * Returns the adapter Apollo uses to turn the response's data object into Data.
   */
  override fun adapter(): Adapter<Data> = CatalogWrapperAdapter.obj()

  /**
   * Variables are written by CatalogVariablesAdapter from this instance, so a new property has no
   * effect on the request unless that adapter writes it.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = CatalogVariablesAdapter.toJson(writer, customScalarAdapters, this)

  override fun document(): String = document

  /**
   * Constant operation id that Apollo can send in place of the full document when persisted
   * queries are in use.
   */
  override fun id(): String = "d5dd245490821dc13f089f04e8dfcf0dda52961bcaad42c8df6bedafc97936c1"

  override fun name(): String = "CatalogPublicationsQuery"

  /**
   * Selection tree rooted at the query type that Apollo uses to store and read this query's data
   * in its normalized cache.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
      .selections(PublicationsSelections.catalogSelections)
      .build()

  data class Data(
    val catalog: Catalog,
  ) : Query.Data

  data class Catalog(
    val publicationsConnection: PublicationsConnection,
  )

  /**
   * Property names follow the document's aliases, such as publicationEdges for edges and
   * publication for node, so the two must change together.
   */
  data class PublicationsConnection(
    val __typename: kotlin.String,
    val publicationEdges: kotlin.collections.List<PublicationEdge>,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val connectionFields: ConnectionFields,
    )
  }

  data class PublicationEdge(
    val cursor: kotlin.String,
    val publication: Publication,
  )

  data class Publication(
    val __typename: kotlin.String,
    val issuesConnection: IssuesConnection?,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val publicationMetadataFields: PublicationMetadataFields,
    )
  }

  data class IssuesConnection(
    val __typename: kotlin.String,
    val issueEdges: kotlin.collections.List<IssueEdge>,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val connectionFields: ConnectionFields,
    )
  }

  data class IssueEdge(
    val cursor: kotlin.String,
    val issue: Issue,
  )

  data class Issue(
    val __typename: kotlin.String,
    val preview: Preview?,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val issueMetadataFields: IssueMetadataFields,
      val issuePurchaseDataFields: IssuePurchaseDataFields,
    )
  }

  data class Preview(
    val __typename: kotlin.String,
    val fragments: Fragments,
  ) {
    data class Fragments(
      val issuePreviewMetadataFields: IssueNodeFragment,
    )
  }

  companion object {
    /**
     * A new string is returned on each access. Each ${'$'} yields a literal dollar sign, so
     * variable references such as $appInfo are not read as Kotlin string templates. The fragments
     * after the operation are the ones spread with ... inside it, and the server can resolve them
     * only if they stay in the same text.
     */
    val document: kotlin.String
      get() = "query CatalogPublicationsQuery(${'$'}appInfo: AppInfo!, ${'$'}deviceInfo: DeviceInfo!, ${'$'}authorization: Authorization!, ${'$'}filter: PublicationFilter, ${'$'}sort: [PublicationComparator!], ${'$'}first: Int, ${'$'}after: String, ${'$'}includeIssues: Boolean!, ${'$'}issueFilter: IssueFilter, ${'$'}issueComparators: [IssueComparator!], ${'$'}issueFirst: Int, ${'$'}issueAfter: String) { catalog(appInfo: ${'$'}appInfo, deviceInfo: ${'$'}deviceInfo, authorization: ${'$'}authorization) { publicationsConnection(filter: ${'$'}filter, sort: ${'$'}sort, first: ${'$'}first, after: ${'$'}after) { __typename ...ConnectionFields publicationEdges: edges { cursor publication: node { __typename ...PublicationMetadataFields issuesConnection(filter: ${'$'}issueFilter, sort: ${'$'}issueComparators, first: ${'$'}issueFirst, after: ${'$'}issueAfter) @include(if: ${'$'}includeIssues) { __typename ...ConnectionFields issueEdges: edges { cursor issue: node { __typename ...IssueMetadataFields ...IssuePurchaseDataFields preview { __typename ...IssuePreviewMetadataFields } } } } } } } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment PublicationMetadataFields on Publication { id name description type index language currentIssueId printSubscriptionEnabled freeConsumable thumbnails { kind url } properties { key value } }  fragment IssueMetadataFields on Issue { id version name description index alias externalIssueId type publicationDate comingSoon contentLength numberOfPages forceContentPageShareEnabled contentShareIconDisabled deleteOnLogout publicationId purchasable productId hasContent properties { key value } thumbnails { kind url } categories tags }  fragment IssuePurchaseDataFields on Issue { purchaseData { purchased purchasedBy } }  fragment IssuePreviewMetadataFields on PreviewIssue { id version contentLength numberOfPages }"
  }
}
