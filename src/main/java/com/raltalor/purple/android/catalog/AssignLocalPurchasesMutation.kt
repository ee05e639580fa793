/*
 * Describes a GraphQL mutation for the Apollo runtime that assigns the purchases made on a device
 * to the account given by an access token, using the chosen assignment mode. The runtime writes
 * the four constructor values through serializeVariables and sends the document text. The reply is
 * parsed by the data adapter into Data, and rootField describes the same shape as compiled
 * selections. The result says whether the assignment succeeded. An error code and message may also
 * be present, and either one may be null.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.AssignPurchasesDataAdapter
import app.catalog.adapter.AssignPurchasesInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.query2.AppInfo
import app.catalog.query2.DeviceInfo
import app.catalog.query2.MutationType
import app.catalog.query.LocalPurchasesSelections

/**
 * Each property fills the document variable of the same name. All four variables are required in
 * document, so none of them is nullable here.
 */
public data class AssignLocalPurchasesMutation(
  val appInfo: AppInfo,
  val deviceInfo: DeviceInfo,
  val accountAccessToken: String,
  val assignmentMode: AssignmentMode
) : Mutation<AssignLocalPurchasesMutation.Data> {
  override fun id(): String = "0dbc3ee041d3dd84be59608d2850cdd8c271f84ea080ac99266ec0186855dced"

  override fun document(): String = document

  override fun name(): String = "AssignLocalPurchasesMutation"

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The whole mutation object goes to AssignPurchasesInputAdapter, which writes the four
    // variable values.
    AssignPurchasesInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the adapter so that Data is read from a JSON object.
   */
  override fun adapter(): Adapter<Data> = AssignPurchasesDataAdapter.obj()

  /**
   * The compiled selections sit under a root field named "data" of MutationType and mirror the
   * fields of AssignLocalPurchases.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = MutationType.type
    ).selections(
      selections = LocalPurchasesSelections.assignLocalPurchasesSelections
    ).build()

  /**
   * The response of the mutation.
   * @param assignLocalPurchases The response of the assignment operation to the account.
   */
  public data class Data(
    val assignLocalPurchases: AssignLocalPurchases
  ) : Mutation.Data

  /**
   * The response of the assignment operation to the account.
   */
  public data class AssignLocalPurchases(
    val success: Boolean,
    val errorCode: AssignLocalPurchasesError?,
    val errorMessage: String?
  )

  public companion object {
    /**
     * A getter, so the string is built again on each access. Each \$ gives a literal $ for a
     * GraphQL variable. The selection asks for success, errorCode and errorMessage, the three
     * fields of AssignLocalPurchases.
     */
    val document: String
      get() = "mutation AssignLocalPurchasesMutation(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$accountAccessToken: String!, \$assignmentMode: AssignmentMode!) { assignLocalPurchases(appInfo: \$appInfo, deviceInfo: \$deviceInfo, accountAccessToken: \$accountAccessToken, assignmentMode: \$assignmentMode) { success errorCode errorMessage } }"
  }
}
