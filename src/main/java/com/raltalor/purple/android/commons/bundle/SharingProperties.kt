package com.raltalor.purple.android.commons.bundle

/**
 * Sharing data of a page: the text to share and the page's public URL.
 */
data class SharingProperties(
    val text: String?,
    val externalUrl: String?
)
