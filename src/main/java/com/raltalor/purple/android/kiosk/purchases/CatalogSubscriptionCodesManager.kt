/*
 * Keeps subscription codes in one preference string, joined by newlines. addSubscriptionCode asks
 * the catalog repository whether the code is valid. Only then does it append the code, set a
 * tracking flag and emit the stored list on the change flow. The list property parses the stored
 * string again on every read, so it always reflects the last write.
 */
package com.raltalor.purple.android.kiosk.purchases

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager.Change
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager.SubscriptionCode
import com.raltalor.purple.android.tracking.TrackingManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import persistence.PersistentDataService

/**
 * Codes are checked through the catalog's CheckSubscriptionCodesMutation and kept in the app
 * preferences.
 */
class CatalogSubscriptionCodesManager(
    private val repository: GraphQLCatalogRepository,
    private val appPreferences: PersistentDataService,
    private val trackingManager: TrackingManager,
) : SubscriptionCodesManager {

    /**
     * There is no replay, so a collector sees only changes made after it subscribes; the one extra
     * slot lets tryEmit return without suspending.
     */
    private val changes = MutableSharedFlow<Change>(extraBufferCapacity = 1)

    /**
     * Empty pieces are dropped, so a missing or empty preference gives an empty list rather than
     * one empty code.
     */
    override val subscriptionCodes: List<SubscriptionCode>
        get() = appPreferences.getString(KEY_CODES, null).orEmpty()
            .split(SEPARATOR).filter { it.isNotEmpty() }.map { SubscriptionCode(it) }

    override val subscriptionCodeChanges: Flow<Change>
        get() = changes

    override suspend fun addSubscriptionCode(code: String): Boolean {
        // The code counts as valid only when the answer holds an entry for this exact code marked
        // valid; an empty answer means invalid and nothing is stored.
        val valid = repository.checkSubscriptionCodes(listOf(code)).any { it.code == code && it.valid }
        if (valid) {
            // distinct keeps a re-entered code from being stored twice, and the code stays at its
            // first position.
            val codes = (subscriptionCodes.map { it.code } + code).distinct()
            appPreferences.putString(KEY_CODES, codes.joinToString(SEPARATOR))
            trackingManager.setUserAttributeFlag(TRACKING_HAS_CODE, true)
            // The list is read back after writing, so the event carries exactly what is stored.
            changes.tryEmit(Change(subscriptionCodes))
        }
        return valid
    }

    private companion object {
        const val KEY_CODES = "subscription_codes"
        const val SEPARATOR = "\n"
        const val TRACKING_HAS_CODE = "HAS_SUBSCRIPTION_CODE"
    }
}
