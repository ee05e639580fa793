/*
 * Runs purchase and subscription-code actions asked for by a web page, through
 * KioskPurchasesManager and SubscriptionCodesManager. Each call validates its params first, then
 * checks connectivity where a server is needed, then does the work, so a bad request is reported
 * as such even offline. The purchase flow runs on the main dispatcher with the activity found from
 * the web view's context. Its boolean outcome decides between success and failure.
 */
package com.raltalor.purple.android.ui.web.store

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import util.findActivity

/**
 * The `_store` bridge: in-app purchases and subscription codes from the page.
 * - `purchase(cb, {productId})`: runs the store's purchase flow; CANCELLED when it ends unpaid;
 * - `restorePurchases(cb)`: sends the store's purchases to the catalog server again;
 * - `redeemSubscriptionCode(cb, {code})` → `{valid}`;
 * - `getSubscriptionCodes(cb)` → `{codes}`.
 * Calls that need the servers answer NETWORK while the device is offline.
 */
class StoreJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val kioskPurchasesManager: KioskPurchasesManager,
    private val subscriptionCodesManager: SubscriptionCodesManager,
    private val connectivityService: ConnectivityService
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun purchase(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            // Null when params don't parse or lack productId; requireStringParam then stops the
            // call with this message.
            val productId = requireStringParam(JavaScriptApiUtil.parseAs<PurchaseParams>(params)?.productId) {
                "No valid productId provided"
            }
            requireOnline()
            val paid = withContext(dispatcherProvider.main) {
                // The store's flow needs an Activity, found from the web view's context, and is
                // started on the main dispatcher.
                kioskPurchasesManager.purchase(webView.context.findActivity(), productId)
            }
            // Throwing here is how the page learns of an unpaid end: the call fails with code
            // CANCELLED instead of succeeding.
            if (!paid) throw JavascriptApiException("CANCELLED", "The purchase ended unpaid")
        }
    }

    @JavascriptInterface
    fun restorePurchases(callbackId: String) {
        launchWithCallback(scope, callbackId) {
            requireOnline()
            kioskPurchasesManager.restorePurchases(false)
        }
    }

    @JavascriptInterface
    fun redeemSubscriptionCode(callbackId: String, params: String?) {
        launchWithResultCallback(scope, callbackId) {
            val code = requireStringParam(JavaScriptApiUtil.parseAs<CodeParams>(params)?.code) { "No valid code provided" }
            requireOnline()
            // The page gets only the Boolean from addSubscriptionCode, as {valid: true} or {valid:
            // false}.
            CodeResult(subscriptionCodesManager.addSubscriptionCode(code))
        }
    }

    @JavascriptInterface
    fun getSubscriptionCodes(callbackId: String) {
        launchWithResultCallback(scope, callbackId) {
            // No connectivity check here: this reads the codes the manager already holds and sends
            // only their code strings.
            CodesResult(subscriptionCodesManager.subscriptionCodes.map { it.code })
        }
    }

    private fun requireOnline() {
        // Throws a JavascriptApiException with code NETWORK, which ends the calling block. The
        // check reflects isConnected only at that moment.
        if (!connectivityService.isConnected()) throw JavascriptApiException("NETWORK", "No network connection")
    }

    private class PurchaseParams(@SerializedName("productId") val productId: String?)

    private class CodeParams(@SerializedName("code") val code: String?)

    private class CodeResult(@SerializedName("valid") val valid: Boolean)

    private class CodesResult(@SerializedName("codes") val codes: List<String>)
}
