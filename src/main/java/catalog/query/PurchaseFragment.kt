/*
 * Selects an issue's purchase data: a non-null object holding whether the issue was purchased and
 * the options it was purchased by.
 */
package catalog.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.PurchaseOption
import app.catalog.query2.BooleanType
import app.catalog.query2.IssuePurchaseData

object PurchaseFragment {
  /**
   * purchasedBy has no sub-selections, so each PurchaseOption entry is read as a leaf value.
   */
  private val purchasedSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("purchased", BooleanType.type.notNull()).build(),
    CompiledField.Builder("purchasedBy", PurchaseOption.type.notNull().list().notNull()).build()
  )

  /**
   * Wrapped in its own list so PreviewIssueConnection can attach it under an Issue fragment.
   */
  private val purchaseDataSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("purchaseData", IssuePurchaseData.type.notNull()).selections(purchasedSelections).build()
  )

  val selections: List<CompiledSelection>
    get() = purchaseDataSelections
}
