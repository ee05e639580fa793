package billing

import android.app.Activity

/**
 * The store's billing (Google Play): the purchases the user owns and the purchase flow.
 */
interface BillingService {

    /** The purchases the store reports as owned. */
    suspend fun queryPurchases(): List<Purchase>

    /** Runs the purchase flow for [productId]; null when it ends without payment. */
    suspend fun purchase(activity: Activity, productId: String): Purchase?

    data class Purchase(
        val productId: String,
        val purchaseToken: String,
        val orderId: String?,
        val subscription: Boolean,
    )
}
