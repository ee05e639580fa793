/*
 * Lets WebView JavaScript read a vendor's consent, grant it, or open the privacy manager. Each
 * method runs its body as a task keyed by callbackId on the inherited scope. Bad or missing input
 * is signalled by throwing inside that body.
 */
package com.raltalor.purple.android.ui.web.consent

import android.app.Activity
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import mu.KLogging
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import consentmodel.GrantParams
import consentmodel.VendorConsent
import consentmodel.VendorParams
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.first

class ConsentJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val actionUrlManager: ActionUrlManager,
    private val consentManagementPlatform: ConsentManagementPlatform
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    companion object : KLogging()

    @JavascriptInterface
    fun getConsent(callbackId: String, params: String?) {
        scope.asyncTask(callbackId) {

            // Both null params and a parse that yields null fail requireNotNull with
            // IllegalArgumentException.
            val vendorParams = params?.parseAs<VendorParams>()
            requireNotNull(vendorParams) { "No valid params provided" }

            val vendorId = vendorParams.vendorId ?: throw IllegalArgumentException("No vendorId provided")

            // A null consent info means the platform does not know the vendor, and that case is
            // raised with the UNKNOWN_VENDOR code.
            val consentInfo = consentManagementPlatform.getConsentInfo(vendorId)
                ?: throw JavascriptApiException("UNKNOWN_VENDOR", "Vendor unknown")

            VendorConsent(vendorId, consentInfo.status, consentInfo.purposes)
        }
    }

    @JavascriptInterface
    fun grantConsent(callbackId: String, params: String?) {
        scope.suspendTask(callbackId) {
            val grantParams = params?.parseAs<GrantParams>()
            requireNotNull(grantParams) { "No valid params provided" }

            val vendorId = grantParams.vendorId
            // Rejects null, empty and whitespace-only ids such as " ".
            require(!vendorId.isNullOrBlank()) { "No vendorId provided" }

            // Unknown vendors are rejected before any grant attempt, using the same code as
            // getConsent.
            if (consentManagementPlatform.getConsentStatus(vendorId) == ConsentStatus.UNKNOWN) {
                throw JavascriptApiException("UNKNOWN_VENDOR", "Vendor unknown")
            }

            try {
                consentManagementPlatform.grantConsent(
                    webView.context as Activity,
                    vendorId,
                    grantParams.purposes.orEmpty()
                )
            } catch (e: UnsupportedOperationException) {
                // The exception is logged and not rethrown, so the task ends normally.
                logger.warn { "Tried to grant consent for '$vendorId' but CMP does not support this" }
            }
        }
    }

    @JavascriptInterface
    fun showPrivacyManager(callbackId: String) {
        scope.suspendTask(callbackId) {
            actionUrlManager.handleActionUrl(
                ActionUrl(
                    Uri.parse("purple://app/consent/privacy_manager/open"),
                    emptyMap()
                )
            )
            // Suspends until consentChanges() emits its first value, so the task finishes only
            // after that emission.
            consentManagementPlatform.consentChanges().first()
        }
    }
}
