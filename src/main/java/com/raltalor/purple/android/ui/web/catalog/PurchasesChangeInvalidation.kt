/*
 * Handles a purchases change on the catalog interface by writing the shared purchases message at
 * debug level.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager

internal fun CatalogJavaScriptInterface.onPurchasesChanged(change: KioskPurchasesManager.Change) {
    CatalogJavaScriptInterface.logger.debug(purchasesChangedLog)
}
