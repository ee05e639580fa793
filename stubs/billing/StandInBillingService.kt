// Stand-in for Google Play Billing (com.android.billingclient), which cannot run here.
// It answers unpaid: no purchases are owned and a purchase flow ends without payment.
// Only a test's own call to addPurchase puts a purchase into it (a purchase flow of its product then answers it).
package billing

import android.app.Activity

class StandInBillingService : BillingService {

    private val purchases = mutableListOf<BillingService.Purchase>()

    override suspend fun queryPurchases(): List<BillingService.Purchase> = synchronized(purchases) { purchases.toList() }

    override suspend fun purchase(activity: Activity, productId: String): BillingService.Purchase? =
        synchronized(purchases) { purchases.firstOrNull { it.productId == productId } }

    /** For tests only: a purchase the store then reports as owned and as paid by the purchase flow of its product. */
    fun addPurchase(purchase: BillingService.Purchase) {
        synchronized(purchases) { purchases.add(purchase) }
    }
}
