/*
 * Holds the purchase fragment of an issue: whether it was purchased, and the purchase options
 * involved.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.PurchaseOption

data class IssuePurchaseDataFields(
    val purchaseData: PurchaseData,
) : Fragment.Data {
    data class PurchaseData(
        val purchased: Boolean,
        val purchasedBy: List<PurchaseOption>,
    )
}
