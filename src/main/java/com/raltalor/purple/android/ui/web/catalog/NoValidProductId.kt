/*
 * Lazily supplies the fixed message reporting that no valid productId was provided.
 */
package com.raltalor.purple.android.ui.web.catalog

internal val NoValidProductId: () -> String = { "No valid productId provided" }
