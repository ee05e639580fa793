/*
 * Describes, as Apollo compiled selections, the shape of a googlePlayReceipts request. The root
 * field passes five arguments, each bound to the operation variable of the same name. It reads a
 * result with a hasErrors flag and a receipts list, and each receipt gives a purchaseTokenHash and
 * a success flag. The lists are declared innermost first because object properties initialize in
 * declaration order.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import app.catalog.query2.BooleanType
import app.catalog.query2.GooglePlayReceiptsResultType
import app.catalog.query2.StringType
import app.catalog.query2.ValidatedGooglePlayReceiptType

object GooglePlayReceiptsSelections {
  private val receiptFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("purchaseTokenHash", StringType.type.notNull()).build(),
    CompiledField.Builder("success", BooleanType.type.notNull()).build(),
  )
  /**
   * receipts is a non-null list of non-null entries. An empty list fits that type, but a null list
   * or a null entry does not.
   */
  private val purchaseFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("hasErrors", BooleanType.type.notNull()).build(),
    CompiledField.Builder("receipts", ValidatedGooglePlayReceiptType.type.notNull().list().notNull())
      .selections(receiptFields)
      .build(),
  )

  val googlePlayReceiptsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("googlePlayReceipts", GooglePlayReceiptsResultType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
        CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
        CompiledArgument.Builder("consumeOptions", CompiledVariable("consumeOptions")).build(),
        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
        CompiledArgument.Builder("receipts", CompiledVariable("receipts")).build(),
      ))
      .selections(purchaseFields)
      .build(),
  )
}
