package print

import android.content.Context
import android.print.PrintManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * The `_print` bridge: `print(cb, {title?})` hands the page shown in the web view to Android's
 * print service (the job is named after the title, else the page's title).
 */
class PrintJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun print(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            val title = JavaScriptApiUtil.parseAs<PrintParams>(params)?.title
            withContext(dispatcherProvider.main) {
                val jobName = title ?: webView.title ?: "Document"
                val printManager = webView.context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null)
            }
        }
    }

    private class PrintParams(@SerializedName("title") val title: String?)
}
