/*
 * Keeps the billing store's purchases and the catalog server in step. sync, restorePurchases and
 * purchase all end in send. send posts the receipts, stores the accepted tokens in preferences,
 * waits for an issue sync and emits a Change with the accepted product ids.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Activity
import android.app.Application
import app.catalog.query2.GooglePlayReceipt
import billing.BillingService
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.catalog.type.PurchaseType
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager.Change
import com.raltalor.purple.android.tracking.TrackingManager
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import mu.KLogging
import persistence.PersistentDataService

/**
 * Sends the store's purchases to the catalog server as Google Play receipts
 * (GooglePlayReceiptMutation). Purchases the server accepted are remembered, so [sync] sends each
 * purchase once; afterwards the stored issues take the server's purchase state.
 */
@Suppress("LongParameterList")
class CatalogPurchasesManager(
    private val application: Application,
    private val kioskConfig: KioskConfigurationManager,
    private val repository: GraphQLCatalogRepository,
    private val billingService: BillingService,
    private val appPreferences: PersistentDataService,
    private val entitlementManager: EntitlementManager,
    private val trackingManager: TrackingManager,
) : KioskPurchasesManager {

    /**
     * With extraBufferCapacity 1, tryEmit does not suspend. When nothing is collecting, an emitted
     * change is lost.
     */
    private val changes = MutableSharedFlow<Change>(extraBufferCapacity = 1)

    override val purchaseChanges: Flow<Change>
        get() = changes

    override suspend fun sync() {
        // Only purchases whose token was never accepted are sent. Rejected ones stay unsent and
        // are tried again on every sync.
        val sent = sentTokens()
        send(billingService.queryPurchases().filter { it.purchaseToken !in sent }, silent = true)
    }

    override suspend fun restorePurchases(silent: Boolean) {
        // Sends every current purchase, whether it was sent before or not.
        send(billingService.queryPurchases(), silent)
    }

    override suspend fun purchase(activity: Activity, productId: String): Boolean {
        val purchase = billingService.purchase(activity, productId)
        // A null purchase counts as not completed. Nothing is sent and no Change is emitted.
        if (purchase == null) {
            logger.info { "Purchase of $productId ended unpaid" }
            return false
        }
        send(listOf(purchase), silent = false)
        return true
    }

    private suspend fun send(purchases: List<BillingService.Purchase>, silent: Boolean) {
        if (purchases.isEmpty()) {
            // An empty list emits an empty Change only when not silent, so a caller waiting after
            // a user-started restore still gets an answer.
            if (!silent) changes.tryEmit(Change(emptyList()))
            return
        }
        val receipts = purchases.map {
            GooglePlayReceipt(
                productId = it.productId,
                purchaseType = if (it.subscription) PurchaseType.SUBSCRIPTION else PurchaseType.SINGLE,
                packageName = application.packageName,
                purchaseToken = it.purchaseToken,
            )
        }
        // All receipts go to the server in one call.
        val result = repository.consumeReceipts(receipts)
        // the server answers the receipts in the order they were sent
        val accepted = purchases.zip(result.receipts).filter { (_, receipt) -> receipt.success }.map { it.first }
        // Rejected receipts are only logged. Their tokens are not stored, so sync sends them
        // again.
        if (result.hasErrors) logger.warn { "Some receipts were not accepted: ${result.receipts}" }
        // When the server accepted nothing, nothing is stored, synced or emitted.
        if (accepted.isEmpty()) return
        // The union is a Set, so a token accepted again after a restore is not stored twice. For
        // example, stored "t1" plus accepted t1 and t2 saves "t1\nt2".
        appPreferences.putString(KEY_SENT, (sentTokens() + accepted.map { it.purchaseToken }).joinToString(SEPARATOR))
        trackingManager.setUserAttributeFlag(TRACKING_HAS_PURCHASE, true)
        // join waits for the issue sync, so stored issues are refreshed before the Change is
        // emitted.
        repository.syncIssues(emptyList()).join()
        changes.tryEmit(Change(accepted.map { it.productId }))
    }

    /**
     * The tokens are kept newline-separated in one preference string. A missing value becomes an
     * empty string, and the empty entry from splitting it is dropped.
     */
    private fun sentTokens(): Set<String> =
        appPreferences.getString(KEY_SENT, null).orEmpty().split(SEPARATOR).filter { it.isNotEmpty() }.toSet()

    companion object : KLogging() {
        private const val KEY_SENT = "purchases_sent_receipts"
        private const val SEPARATOR = "\n"
        private const val TRACKING_HAS_PURCHASE = "HAS_PURCHASE"
    }
}
