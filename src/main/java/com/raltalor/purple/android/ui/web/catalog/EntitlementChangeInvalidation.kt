/*
 * Handles an entitlement login-state change on the catalog interface by writing the shared
 * entitlement message at debug level.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.entitlement.EntitlementManager

internal fun CatalogJavaScriptInterface.onEntitlementChanged(
    pair: Pair<EntitlementManager.LoginState, EntitlementManager.LoginState>,
) {
    CatalogJavaScriptInterface.logger.debug(entitlementChangedLog)
}
