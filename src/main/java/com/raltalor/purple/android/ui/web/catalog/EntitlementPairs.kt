/*
 * Advances a login-state pair by one change, keeping the previous current state and the newly
 * reported one.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginStateChange

/**
 * Example: previous pair (A, B) with a change reporting C gives (B, C).
 */
internal fun entitlementChangePair(
    previous: Pair<EntitlementManager.LoginState, EntitlementManager.LoginState>,
    change: LoginStateChange,
) = previous.second to change.loginState
