/*
 * Input for one Google Play purchase: product, purchase kind, app package and token, all required.
 */
package app.catalog.query2

import com.raltalor.purple.android.catalog.type.PurchaseType

data class GooglePlayReceipt(
        val productId: String,
        val purchaseType: PurchaseType,
        val packageName: String,
        val purchaseToken: String
)
