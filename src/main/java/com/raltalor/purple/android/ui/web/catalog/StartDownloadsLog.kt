/*
 * Builds a trace line holding the callback id and raw params string, formatted only when invoked.
 */
package com.raltalor.purple.android.ui.web.catalog

internal class StartDownloadsLog(private val callbackId: String, private val params: String) :
    () -> Any {
    override fun invoke(): Any {
        return "startDownloads[callbackId=${callbackId}, params=$params]"
    }
}
