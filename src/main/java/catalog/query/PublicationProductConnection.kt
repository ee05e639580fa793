/*
 * Describes a paginated list of publication products as Apollo compiled selections. Each edge
 * carries a cursor and a product node, aliased publicationProduct. The node gets the shared
 * PublicationProductFields through a fragment, plus its publications. Each publication has an id,
 * the publication's id, a totalCount and its unlockable issues, with names, dates, ids and
 * thumbnails. The lists are declared innermost first, because each one is embedded in the next and
 * object properties initialize in order.
 */
package catalog.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import app.catalog.query2.CatalogPublicationProductsEdgeType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.PublicationProductPublicationType
import app.catalog.query2.PublicationProductType2
import app.catalog.query2.PublicationType2
import app.catalog.query2.StringType
import app.catalog.query2.Thumbnail
import app.catalog.query2.UnlockableIssueType

object PublicationProductConnection {
  /**
   * Only the id is read from the nested publication object.
   */
  private val idSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("id", IdType.type.notNull()).build()
  )

  private val linkSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("kind", StringType.type.notNull()).build(),
    CompiledField.Builder("url", StringType.type.notNull()).build()
  )

  /**
   * Selections applied to each unlockable issue; productId and publicationId are read as plain
   * strings alongside the issue's own id.
   */
  private val productSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("id", IdType.type.notNull()).build(),
    CompiledField.Builder("name", StringType.type.notNull()).build(),
    CompiledField.Builder("publicationDate", StringType.type.notNull()).build(),
    CompiledField.Builder("productId", StringType.type.notNull()).build(),
    CompiledField.Builder("publicationId", StringType.type.notNull()).build(),
    CompiledField.Builder("thumbnails", Thumbnail.type.notNull().list().notNull())
      .selections(linkSelections)
      .build()
  )

  /**
   * The unlockableIssues list and its entries are both typed non-null, so an empty list is how no
   * unlockable issues is expressed.
   */
  private val publicationProductSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("id", IdType.type.notNull()).build(),
    CompiledField.Builder("publication", PublicationType2.type.notNull())
      .selections(idSelections)
      .build(),
    CompiledField.Builder("totalCount", IntType.type.notNull()).build(),
    CompiledField.Builder("unlockableIssues", UnlockableIssueType.type.notNull().list().notNull())
      .selections(productSelections)
      .build()
  )

  /**
   * The fragment applies only when __typename is PublicationProduct, while publications is
   * selected directly on the node whatever its concrete type.
   */
  private val publicationProductNodeSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("PublicationProduct", listOf("PublicationProduct"))
      .selections(PublicationProductFields.selectionsList)
      .build(),
    CompiledField.Builder("publications", PublicationProductPublicationType.type.notNull().list().notNull())
      .selections(publicationProductSelections)
      .build()
  )

  /**
   * The node is read under the alias publicationProduct, so response data is keyed by that name.
   */
  private val edgeSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("cursor", StringType.type.notNull()).build(),
    CompiledField.Builder("node", PublicationProductType2.type.notNull()).alias("publicationProduct")
      .selections(publicationProductNodeSelections)
      .build()
  )

  /**
   * Page info applies only to the nine listed connection types, matched by __typename.
   */
  private val selections: List<CompiledSelection> = listOf(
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
    CompiledField.Builder("edges", CatalogPublicationProductsEdgeType.type.notNull().list().notNull())
      .selections(edgeSelections)
      .build()
  )

  val selectionsList: List<CompiledSelection>
    get() = selections
}
