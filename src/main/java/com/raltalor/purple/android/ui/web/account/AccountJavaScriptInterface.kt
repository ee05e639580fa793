/*
 * Answers the page's account queries by reducing the account to a logged-in flag: getAccount reads
 * accountService.account at the moment of the call, and the init block turns every accountChanges
 * emission into the same shape.
 */
package com.raltalor.purple.android.ui.web.account

import account.AccountService
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.map

/**
 * The `_account` bridge: the reader's catalog account. `getAccount(cb)` answers `{loggedIn}`; each
 * change of the account is sent as the event `account.change` (`{loggedIn}`). The account's token
 * stays native (it goes into the catalog requests).
 */
class AccountJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val accountService: AccountService
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    init {
        // Registered during construction; a null emission maps to loggedIn false and any account
        // maps to true.
        eventSubscriptions["account"] =
            accountService.accountChanges.map { AccountResult(it != null) }.launchInvalidation("account.change")
    }

    @JavascriptInterface
    fun getAccount(callbackId: String) {
        launchWithResultCallback(scope, callbackId) { AccountResult(accountService.account != null) }
    }

    /**
     * Only this boolean is serialized, under the name loggedIn.
     */
    private class AccountResult(@SerializedName("loggedIn") val loggedIn: Boolean)
}
