/*
 * Enumerates five failure codes for starting a download, from network to unknown.
 */
package com.raltalor.purple.android.ui.web.catalog

enum class StartDownloadError {
    NETWORK,
    INSUFFICIENT_SPACE,
    PAYMENT_REQUIRED,
    NOT_FOUND,
    UNKNOWN
}
