/*
 * Each overridden callback goes to the delegate if one is set and is otherwise dropped;
 * setDelegate may swap the delegate or clear it with null at any time. Console messages are logged
 * at debug level before that.
 */
package com.raltalor.purple.android.ui.web

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import mu.KLogging

/**
 * The chrome client of [PurpleWebView]: logs the page's console and passes events on to the client
 * the screen set ([setDelegate]).
 */
class PurpleWebChromeClient(private val webView: WebView) : WebChromeClient() {

    companion object : KLogging()

    private var delegateClient: WebChromeClient? = null

    fun setDelegate(delegate: WebChromeClient?) {
        delegateClient = delegate
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        delegateClient?.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        delegateClient?.onReceivedTitle(view, title)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        logger.debug { "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()} ${consoleMessage.message()}" }
        // Without a delegate the method returns true, which tells the WebView the message is
        // handled, so the WebView skips its own console logging.
        return delegateClient?.onConsoleMessage(consoleMessage) ?: true
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        delegateClient?.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        delegateClient?.onHideCustomView()
    }
}
