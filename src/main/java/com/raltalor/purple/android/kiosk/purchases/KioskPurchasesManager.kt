/*
 * Defines purchases: purchase and restore send receipts to the catalog server, sync sends only the
 * new ones, and purchaseChanges reports when they arrived.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * In-app purchases: buying products, restoring and syncing what the store reports as owned with
 * the catalog server.
 */
interface KioskPurchasesManager {

    /** Sends the store's purchases the server has not yet seen as receipts. */
    suspend fun sync()

    /** Sends all of the store's purchases again; [silent] skips the change notice when nothing changed. */
    suspend fun restorePurchases(silent: Boolean)

    /** Runs the store's purchase flow for [productId] and sends the receipt when it is paid; false when it ended unpaid. */
    suspend fun purchase(activity: Activity, productId: String): Boolean

    /** Emits when purchases reached the catalog server. */
    val purchaseChanges: Flow<Change>

    /**
     * Carries the product ids that one purchase change concerns.
     */
    data class Change(val productIds: List<String>)
}
