/*
 * Describes one GraphQL query against the catalog: it carries the query's input variables and its
 * text, and holds the typed tree that a response is read into. The client calls serializeVariables
 * to write the variables, sends document() or id(), and reads the reply through adapter() into
 * Data. The reply nests as Data, Catalog, IssuesConnection, Edge, Issue, and then Publication,
 * Preview and their lists. Each node class keeps plain vals and defines its own equals, hashCode
 * and toString over all of them. Reused fragments are grouped under nested Fragments classes
 * instead of being spread into each node's fields.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogInputAdapter
import app.catalog.adapter.IssuesCatalogAdapter
import app.catalog.issue.ConnectionFields
import app.catalog.issue.IssueContentFields
import app.catalog.issue.IssuePurchaseDataFields
import app.catalog.query.CatalogQuerySelections2 as CatalogQuerySelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.IssueFilter
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.IssueType
import com.raltalor.purple.android.catalog.type.PublicationType
import com.raltalor.purple.android.catalog.type.TocStyle

/**
 * The constructor values are the query's variables, matching $appInfo, $deviceInfo,
 * $authorization, $filter, $first and $after in OPERATION_DOCUMENT. The first four are required.
 * first and after default to Optional.Absent, which Apollo keeps apart from
 * Optional.Present(null). How each case is written out is up to CatalogInputAdapter.
 */
class LocalIssueDetailsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: IssueFilter,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent
) : Query<LocalIssueDetailsQuery.Data> {
  /**
   * obj() wraps IssuesCatalogAdapter as the adapter for the Data object. Every response parsed for
   * this query goes through it, so its field order and names must match the classes below.
   */
  override fun adapter(): Adapter<Data> = IssuesCatalogAdapter.obj()

  /**
   * Passes the whole query instance as the value to serialize, so CatalogInputAdapter reads the
   * variables straight from these properties. Adding or renaming a constructor parameter means
   * changing that adapter as well.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    CatalogInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * id(), document() and name() only return the companion constants. The same query object always
   * reports the same identity and text.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Builds the compiled root under the name "data" with QueryType.type as its type. The nested
   * selections come from CatalogQuerySelections, which is imported under an alias from
   * catalogSelections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
      .selections(CatalogQuerySelections.catalogSelections)
      .build()

  /**
   * Root of a parsed response. It holds only the catalog field selected at the top of the
   * document.
   */
  class Data(
    val catalog: Catalog
  ) : Query.Data {
    // Identity returns true at once. The javaClass check turns away null and every other class.
    // The following is-check lets the compiler treat other as Data so that catalog can be
    // compared.
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Data) {
        return false
      }

      return this.catalog == other.catalog
    }

    // The hash is the catalog's hash alone, so two Data values that are equal under equals also
    // hash alike.
    override fun hashCode(): Int {
      return this.catalog.hashCode()
    }

    override fun toString(): String {
      return buildString {
        append("Data(")
        append("catalog=" + catalog)
        append(')')
      }
    }
  }

  /**
   * Holds the single issuesConnection selected under catalog. Because the document fixes its sort
   * to ascending index, edges arrive in that order.
   */
  class Catalog(
    val issuesConnection: IssuesConnection
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Catalog) {
        return false
      }

      return this.issuesConnection == other.issuesConnection
    }

    override fun hashCode(): Int {
      return this.issuesConnection.hashCode()
    }

    override fun toString(): String {
      return buildString {
        append("Catalog(")
        append("issuesConnection=" + issuesConnection)
        append(')')
      }
    }
  }

  /**
   * One page of issues. __typename is the concrete type the server reports. edges lists the issues
   * in sorted order. fragments holds the ConnectionFields spread, which selects
   * pageInfo.hasNextPage and totalCount.
   */
  class IssuesConnection(
    val __typename: String,
    val edges: List<Edge>,
    val fragments: Fragments
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is IssuesConnection) {
        return false
      }

      // All three fields take part. Two pages with the same edges but a different __typename are
      // therefore not equal.
      return this.__typename == other.__typename && this.edges == other.edges && this.fragments ==
          other.fragments
    }

    /**
     * This uses the usual 31-multiplier fold over the fields in declaration order. Reordering
     * these lines changes every hash value, but it does not change equality.
     */
    override fun hashCode(): Int {
      var result =  this.__typename.hashCode()
      result = 31 * result + this.edges.hashCode()
      result = 31 * result + this.fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("IssuesConnection(")
        append("__typename=" + __typename); append(", ")
        append("edges=" + edges); append(", ")
        append("fragments=" + fragments)
        append(')')
      }
    }

    /**
     * Holds the ConnectionFields fragment apart from the connection's own fields. Page metadata is
     * read as fragments.connectionFields rather than from IssuesConnection directly.
     */
    class Fragments(
      val connectionFields: ConnectionFields
    ) {
      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (javaClass != other?.javaClass) {
          return false
        }
        if (other !is Fragments) {
          return false
        }

        return this.connectionFields == other.connectionFields
      }

      override fun hashCode(): Int {
        return this.connectionFields.hashCode()
      }

      override fun toString(): String {
        return buildString {
          append("Fragments(")
          append("connectionFields=" + connectionFields)
          append(')')
        }
      }
    }
  }

  /**
   * One entry of the connection. cursor is the opaque position of this edge, the value a caller
   * can pass back as after, together with first, to fetch the following page.
   */
  class Edge(
    val cursor: String,
    val issue: Issue
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Edge) {
        return false
      }

      // Two edges are equal only when both the cursor and the issue match. The same issue at a
      // different position is a different edge.
      return this.cursor == other.cursor && this.issue == other.issue
    }

    override fun hashCode(): Int {
      var result =  this.cursor.hashCode()
      result = 31 * result + this.issue.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("Edge(")
        append("cursor=" + cursor); append(", ")
        append("issue=" + issue)
        append(')')
      }
    }
  }

  /**
   * Built from the edge's node, which the document aliases to issue. alias, externalIssueId,
   * productId and preview are the only nullable fields here, so any of them may be absent in a
   * valid response. contentLength and publicationDate are strings, not numbers or dates.
   */
  class Issue(
    val __typename: String,
    val id: String,
    val version: Int,
    val name: String,
    val alias: String?,
    val externalIssueId: String?,
    val type: IssueType,
    val contentLength: String,
    val publicationDate: String,
    val purchasable: Boolean,
    val productId: String?,
    val comingSoon: Boolean,
    val deleteOnLogout: Boolean,
    val forceContentPageShareEnabled: Boolean,
    val contentShareIconDisabled: Boolean,
    val properties: List<Property>,
    val publicationId: String,
    val publication: Publication,
    val preview: Preview?,
    val fragments: Fragments
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Issue) {
        return false
      }

      // Compares every field, including the nested lists, publication, preview and fragments. Any
      // change in a deep field, such as one property value, makes two issues unequal.
      return this.__typename == other.__typename &&
          this.id == other.id &&
          this.version == other.version &&
          this.name == other.name &&
          this.alias == other.alias &&
          this.externalIssueId == other.externalIssueId &&
          this.type == other.type &&
          this.contentLength == other.contentLength &&
          this.publicationDate == other.publicationDate &&
          this.purchasable == other.purchasable &&
          this.productId == other.productId &&
          this.comingSoon == other.comingSoon &&
          this.deleteOnLogout == other.deleteOnLogout &&
          this.forceContentPageShareEnabled == other.forceContentPageShareEnabled &&
          this.contentShareIconDisabled == other.contentShareIconDisabled &&
          this.properties == other.properties &&
          this.publicationId == other.publicationId &&
          this.publication == other.publication &&
          this.preview == other.preview &&
          this.fragments == other.fragments
    }

    /**
     * Null-safe fields add 0 to the fold. For example, an issue with alias null and one with alias
     * "" hash differently only through that step: 0 in one case and "".hashCode(), also 0, in the
     * other. So the two still collide there, and equals tells them apart.
     */
    override fun hashCode(): Int {
      var result =  this.__typename.hashCode()
      result = 31 * result + this.id.hashCode()
      result = 31 * result + this.version.hashCode()
      result = 31 * result + this.name.hashCode()
      result = 31 * result + (this.alias?.hashCode() ?: 0)
      result = 31 * result + (this.externalIssueId?.hashCode() ?: 0)
      result = 31 * result + this.type.hashCode()
      result = 31 * result + this.contentLength.hashCode()
      result = 31 * result + this.publicationDate.hashCode()
      // Boolean hashes are fixed on the JVM: 1231 for true and 1237 for false. Flipping
      // purchasable therefore always changes the hash.
      result = 31 * result + this.purchasable.hashCode()
      result = 31 * result + (this.productId?.hashCode() ?: 0)
      result = 31 * result + this.comingSoon.hashCode()
      result = 31 * result + this.deleteOnLogout.hashCode()
      result = 31 * result + this.forceContentPageShareEnabled.hashCode()
      result = 31 * result + this.contentShareIconDisabled.hashCode()
      result = 31 * result + this.properties.hashCode()
      result = 31 * result + this.publicationId.hashCode()
      result = 31 * result + this.publication.hashCode()
      result = 31 * result + (this.preview?.hashCode() ?: 0)
      result = 31 * result + this.fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("Issue(")
        append("__typename=" + __typename); append(", ")
        append("id=" + id); append(", ")
        append("version=" + version); append(", ")
        append("name=" + name); append(", ")
        append("alias=" + alias); append(", ")
        append("externalIssueId=" + externalIssueId); append(", ")
        append("type=" + type); append(", ")
        append("contentLength=" + contentLength); append(", ")
        append("publicationDate=" + publicationDate); append(", ")
        append("purchasable=" + purchasable); append(", ")
        append("productId=" + productId); append(", ")
        append("comingSoon=" + comingSoon); append(", ")
        append("deleteOnLogout=" + deleteOnLogout); append(", ")
        append("forceContentPageShareEnabled=" + forceContentPageShareEnabled); append(", ")
        append("contentShareIconDisabled=" + contentShareIconDisabled); append(", ")
        append("properties=" + properties); append(", ")
        append("publicationId=" + publicationId); append(", ")
        append("publication=" + publication); append(", ")
        append("preview=" + preview); append(", ")
        append("fragments=" + fragments)
        append(')')
      }
    }

    /**
     * Groups the two fragments spread on the issue node. issuePurchaseDataFields carries
     * purchaseData with purchased and purchasedBy. issueContentFields carries contentBundles and
     * assets, each with id, url and contentLength.
     */
    class Fragments(
      val issuePurchaseDataFields: IssuePurchaseDataFields,
      val issueContentFields: IssueContentFields
    ) {
      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (javaClass != other?.javaClass) {
          return false
        }
        if (other !is Fragments) {
          return false
        }

        return this.issuePurchaseDataFields == other.issuePurchaseDataFields &&
            this.issueContentFields == other.issueContentFields
      }

      override fun hashCode(): Int {
        var result =  this.issuePurchaseDataFields.hashCode()
        result = 31 * result + this.issueContentFields.hashCode()
        return result
      }

      override fun toString(): String {
        return buildString {
          append("Fragments(")
          append("issuePurchaseDataFields=" + issuePurchaseDataFields); append(", ")
          append("issueContentFields=" + issueContentFields)
          append(')')
        }
      }
    }
  }

  /**
   * A key/value pair from the issue's own properties list. Duplicate keys are kept as given, since
   * the list is stored as received.
   */
  class Property(
    val key: String,
    val value: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Property) {
        return false
      }

      return this.key == other.key && this.value == other.value
    }

    /**
     * Worked example: key "a" and value "b" give 97, then 31 * 97 + 98 = 3105.
     */
    override fun hashCode(): Int {
      var result =  this.key.hashCode()
      result = 31 * result + this.value.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("Property(")
        append("key=" + key); append(", ")
        append("value=" + value)
        append(')')
      }
    }
  }

  /**
   * The publication the issue belongs to, with its own properties and table-of-contents settings.
   * type is a PublicationType enum, so an unknown server value depends on how that enum is
   * decoded.
   */
  class Publication(
    val id: String,
    val name: String,
    val type: PublicationType,
    val properties: List<Property1>,
    val tocSettings: TocSettings
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Publication) {
        return false
      }

      // Both properties lists are compared element by element and in order, so the same pairs in a
      // different order make publications unequal.
      return this.id == other.id && this.name == other.name && this.type == other.type &&
          this.properties == other.properties && this.tocSettings == other.tocSettings
    }

    override fun hashCode(): Int {
      var result =  this.id.hashCode()
      result = 31 * result + this.name.hashCode()
      result = 31 * result + this.type.hashCode()
      result = 31 * result + this.properties.hashCode()
      result = 31 * result + this.tocSettings.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("Publication(")
        append("id=" + id); append(", ")
        append("name=" + name); append(", ")
        append("type=" + type); append(", ")
        append("properties=" + properties); append(", ")
        append("tocSettings=" + tocSettings)
        append(')')
      }
    }
  }

  /**
   * Has the same shape as Property but is a separate class for the publication's properties
   * selection. A Property and a Property1 holding the same key and value are never equal, because
   * of the javaClass check.
   */
  class Property1(
    val key: String,
    val value: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Property1) {
        return false
      }

      return this.key == other.key && this.value == other.value
    }

    override fun hashCode(): Int {
      var result =  this.key.hashCode()
      result = 31 * result + this.value.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("Property1(")
        append("key=" + key); append(", ")
        append("value=" + value)
        append(')')
      }
    }
  }

  /**
   * Table-of-contents options for the publication: whether page labels are shown, and which
   * TocStyle applies.
   */
  class TocSettings(
    val pageLabelsEnabled: Boolean,
    val style: TocStyle
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is TocSettings) {
        return false
      }

      return this.pageLabelsEnabled == other.pageLabelsEnabled && this.style == other.style
    }

    /**
     * For example, pageLabelsEnabled true starts the fold at 1231, then 31 * 1231 +
     * style.hashCode(). Enum hashCode is identity-based on the JVM, so this value can differ
     * between process runs and must not be persisted.
     */
    override fun hashCode(): Int {
      var result =  this.pageLabelsEnabled.hashCode()
      result = 31 * result + this.style.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("TocSettings(")
        append("pageLabelsEnabled=" + pageLabelsEnabled); append(", ")
        append("style=" + style)
        append(')')
      }
    }
  }

  /**
   * Optional preview content for the issue, with its own id, version and contentLength. When
   * present, it selects the same IssueContentFields fragment as the issue itself.
   */
  class Preview(
    val __typename: String,
    val id: String,
    val version: Int,
    val contentLength: String,
    val fragments: Fragments
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (javaClass != other?.javaClass) {
        return false
      }
      if (other !is Preview) {
        return false
      }

      // The preview's content fragment takes part in equality, so the same preview id with
      // different bundles or assets is not equal.
      return this.__typename == other.__typename &&
          this.id == other.id &&
          this.version == other.version &&
          this.contentLength == other.contentLength &&
          this.fragments == other.fragments
    }

    override fun hashCode(): Int {
      var result =  this.__typename.hashCode()
      result = 31 * result + this.id.hashCode()
      result = 31 * result + this.version.hashCode()
      result = 31 * result + this.contentLength.hashCode()
      result = 31 * result + this.fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return buildString {
        append("Preview(")
        append("__typename=" + __typename); append(", ")
        append("id=" + id); append(", ")
        append("version=" + version); append(", ")
        append("contentLength=" + contentLength); append(", ")
        append("fragments=" + fragments)
        append(')')
      }
    }

    /**
     * Holds only IssueContentFields. Unlike Issue.Fragments, there is no purchase data here,
     * because the document spreads only the content fragment on preview.
     */
    class Fragments(
      val issueContentFields: IssueContentFields
    ) {
      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (javaClass != other?.javaClass) {
          return false
        }
        if (other !is Fragments) {
          return false
        }

        return this.issueContentFields == other.issueContentFields
      }

      override fun hashCode(): Int {
        return this.issueContentFields.hashCode()
      }

      override fun toString(): String {
        return buildString {
          append("Fragments(")
          append("issueContentFields=" + issueContentFields)
          append(')')
        }
      }
    }
  }

  /**
   * Constants shared by every instance, returned by id(), name() and document().
   */
  companion object {
    /**
     * Returned unchanged by id().
     */
    const val OPERATION_ID: String =
        "423f10e8983b2f28e50008601015bb0e57e6176d1d1e3f92d075a3e51ed3eb12"

    /**
     * Returned by name(). It matches the operation name written after the query keyword in
     * OPERATION_DOCUMENT.
     */
    const val OPERATION_NAME: String = "LocalIssueDetailsQuery"

    /**
     * A getter returning the full query text. Each \$ is escaped so the variable names stay
     * literal rather than becoming Kotlin templates. The sort is fixed in the text, while filter,
     * first and after come from variables. The three fragment definitions follow the operation and
     * must stay in step with the Fragments classes above.
     */
    val OPERATION_DOCUMENT: String
      get() = "query LocalIssueDetailsQuery(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!, \$filter: IssueFilter!, \$first: Int, \$after: String) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { issuesConnection(sort: [{ index: { direction: ASC }  } ], filter: \$filter, first: \$first, after: \$after) { __typename ...ConnectionFields edges { cursor issue: node { __typename id version name alias externalIssueId type contentLength publicationDate purchasable ...IssuePurchaseDataFields productId comingSoon deleteOnLogout forceContentPageShareEnabled contentShareIconDisabled properties { key value } publicationId publication { id name type properties { key value } tocSettings { pageLabelsEnabled style } } preview { __typename id version contentLength ...IssueContentFields } ...IssueContentFields } } } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment IssuePurchaseDataFields on Issue { purchaseData { purchased purchasedBy } }  fragment IssueContentFields on IssueContent { contentBundles { id url contentLength } assets { id url contentLength } }"
  }
}
