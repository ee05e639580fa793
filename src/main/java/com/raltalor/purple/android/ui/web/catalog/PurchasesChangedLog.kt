/*
 * Supplies, as a lambda, the debug text for a purchases change.
 */
package com.raltalor.purple.android.ui.web.catalog

internal val purchasesChangedLog: () -> String = { "Purchases changed -> catalog invalidated" }
