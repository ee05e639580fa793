/*
 * Handles a subscription code change on the catalog interface by writing the shared
 * subscription-codes message at debug level.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager

internal fun CatalogJavaScriptInterface.onSubscriptionCodeChanged(
    change: SubscriptionCodesManager.Change,
) {
    CatalogJavaScriptInterface.logger.debug(subscriptionCodeChangesLog)
}
