/*
 * Defines the subscription code contract: adding checks a code with the server and stores it, the
 * list reads what is stored, and the flow reports changes.
 */
package com.raltalor.purple.android.kiosk.purchases

import kotlinx.coroutines.flow.Flow

/**
 * Subscription codes the reader entered; valid ones go into every catalog request.
 */
interface SubscriptionCodesManager {

    /** The stored valid codes. */
    val subscriptionCodes: List<SubscriptionCode>

    /** Emits when the stored codes change. */
    val subscriptionCodeChanges: Flow<Change>

    /** Checks [code] with the catalog server and stores it if valid; returns whether it was. */
    suspend fun addSubscriptionCode(code: String): Boolean

    /**
     * Wraps the raw code text; two codes are equal when their text is.
     */
    data class SubscriptionCode(val code: String)

    data class Change(val codes: List<SubscriptionCode>)
}
