/*
 * Describes the selection for a subscriptionCodes check. The root field passes appInfo and
 * deviceInfo through under their own names and fills its codes argument from the subscriptionCodes
 * variable. It reads back a non-null list of codes, each with a non-null code string and a
 * non-null valid flag.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import app.catalog.query2.BooleanType
import app.catalog.query2.PurchaseCode
import app.catalog.query2.StringType
import app.catalog.query2.SubscriptionCodes

object SubscriptionCodesSelections {
  private val subscriptionCodeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("code", StringType.type.notNull()).build(),
    CompiledField.Builder("valid", BooleanType.type.notNull()).build(),
  )
  /**
   * The list and each entry are both non-null. An empty codes list fits this type, but a null
   * entry does not.
   */
  private val subscriptionCodesFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("codes", PurchaseCode.type.notNull().list().notNull())
      .selections(subscriptionCodeFields)
      .build(),
  )

  /**
   * The argument is named codes but reads the operation variable subscriptionCodes. Renaming
   * either side alone breaks the binding.
   */
  val subscriptionCodesSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("subscriptionCodes", SubscriptionCodes.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
        CompiledArgument.Builder("codes", CompiledVariable("subscriptionCodes")).build(),
        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
      ))
      .selections(subscriptionCodesFields)
      .build(),
  )
}
