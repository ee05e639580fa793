/*
 * Zero-argument function producing a fixed trace text, typed as Any, for startDownloads.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object StartDownloadsMapped : () -> Any {
    override fun invoke(): Any {
        return "startDownloads -> mapped"
    }
}
