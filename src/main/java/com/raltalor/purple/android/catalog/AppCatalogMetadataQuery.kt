/*
 * Describes a GraphQL query for the Apollo runtime that fetches the active purchases in the
 * catalog for a given app, device and authorization. The runtime writes the three constructor
 * values as variables through serializeVariables, sends the document text, and reads the JSON
 * reply into Data through the adapter. rootField describes the same reply shape as compiled
 * selections. Data holds one Catalog, which holds the list of PurchaseOption values.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.AppAuthInputAdapter
import app.catalog.adapter.CatalogAdapter2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.QueryType
import app.catalog.query.CatalogSelections

public data class AppCatalogMetadataQuery(
  val appInfo: AppInfo,
  val deviceInfo: DeviceInfo,
  val authorization: Authorization
) : Query<AppCatalogMetadataQuery.Data> {
  override fun id(): String = "a8162b0e1d15f8120af3a8bc196473e8b3a55608729718aaf9a47bd64ac6525e"

  override fun document(): String = document

  override fun name(): String = "AppCatalogMetadataQuery"

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The whole query object goes to AppAuthInputAdapter, which writes the values for the three
    // variables declared in document.
    AppAuthInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the adapter so that Data is read from a JSON object.
   */
  override fun adapter(): Adapter<Data> = CatalogAdapter2.obj()

  /**
   * Describes the reply as compiled selections under a root field named "data" of QueryType.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = QueryType.type
    ).selections(
      selections = CatalogSelections.catalogSelections
    ).build()

  /**
   * The response of the query.
   * @param catalog The catalog for the user and app.
   */
  public data class Data(
    val catalog: Catalog
  ) : Query.Data

  /**
   * The catalog for the user and app.
   */
  public data class Catalog(
    val activePurchases: List<PurchaseOption>
  )

  public companion object {
    /**
     * A getter, so the string is built again on each access. Each \$ gives a literal $ for a
     * GraphQL variable, and the ! marks all three variables as required. Only activePurchases is
     * selected, matching the single field of Catalog.
     */
    val document: String
      get() = "query AppCatalogMetadataQuery(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$authorization: Authorization!) { catalog(appInfo: \$appInfo, deviceInfo: \$deviceInfo, authorization: \$authorization) { activePurchases } }"
  }
}
