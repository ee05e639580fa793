/*
 * Sealed marker type that entitlement results such as EntitlementResult implement.
 */
package com.raltalor.purple.android.entitlement

sealed interface EntitlementState
