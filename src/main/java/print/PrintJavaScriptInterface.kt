/*
 * Lets page JavaScript print either a PDF from an installed issue or the page currently shown.
 * print parses the JSON parameters and resolves the PDF file inside launchWithCallback, then
 * switches to the main dispatcher to get the PrintManager and start the job. An exception thrown
 * in the block, such as NOT_FOUND, ends it before anything is printed.
 */
package print

import android.content.Context
import android.print.PrintManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.presenter.storytelling.PdfPrintDocumentAdapter
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import dispatchers.DispatcherProvider
import java.io.File
import kotlinx.coroutines.withContext

/**
 * The `_print` bridge: `print(cb, {title?, url?, contentId?})` hands the PDF file `url` of the
 * issue `contentId`'s installed content (NOT_FOUND when it is missing), else the page shown in the
 * web view, to Android's print service (the job is named after the title, else the page's title).
 */
class PrintJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val issueContentManager: IssueContentManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun print(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            val print = JavaScriptApiUtil.parseAs<PrintParams>(params)
            // Without contentId, pdf stays null and the web view is printed even when url is set.
            // With contentId but no url, the file is the content root directory itself, which is
            // not a file, so NOT_FOUND follows. For example, url pages/a.pdf resolves to
            // pages/a.pdf under the issue's root directory.
            val pdf = print?.contentId?.let { File(issueContentManager.getIssueDownloadState(it).rootDirectory, print.url.orEmpty()) }
            if (pdf != null && !pdf.isFile) throw JavascriptApiException("NOT_FOUND", "No PDF at ${print?.url}")
            // The web view and print service are used only inside this main-dispatcher block; the
            // file check above runs before the switch.
            withContext(dispatcherProvider.main) {
                val jobName = print?.title ?: webView.title ?: "Document"
                val printManager = webView.context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                val adapter = pdf?.let { PdfPrintDocumentAdapter(jobName, it) } ?: webView.createPrintDocumentAdapter(jobName)
                // Passing null attributes leaves page size and the other print settings to the
                // print dialog's defaults.
                printManager.print(jobName, adapter, null)
            }
        }
    }

    /**
     * Every field is nullable, and if parseAs returns null the whole block falls back to printing
     * the web view under its title.
     */
    private class PrintParams(
        @SerializedName("title") val title: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("contentId") val contentId: String?
    )
}
