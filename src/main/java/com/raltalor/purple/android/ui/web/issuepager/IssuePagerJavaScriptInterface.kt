/*
 * Bridges an issue pager controller to page script in a WebView, so the script can read a snapshot
 * of the issues and the current selection, subscribe to issue changes, select an issue by id and
 * ask for a retry. Each snapshot is rebuilt from the controller when it is requested or when a
 * change arrives. The change collectors run as children of one supervisor job, so they can be
 * stopped and restarted without losing the scope, and onDestroy stops them before it cancels the
 * scope.
 */
package com.raltalor.purple.android.ui.web.issuepager

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.presenter.di.IssuePagerController
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import mu.KLogging
import pagerapi.DisplayInfo
import pagerapi.IssueEntry
import pagerapi.IssuePagerInfo
import pagerapi.NavigateParams
import dispatchers.DispatcherProvider
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Class representing a JavaScript interface for managing issue pager interactions within a WebView,
 * providing controlled access to information and navigation features of a multi-issue pager.
 *
 * @param webView the [WebView] where events can be dispatched.
 * @param dispatcherProvider provider returning the coroutine dispatchers.
 */
class IssuePagerJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val currentIssueId: String,
    private val multiIssuePager: IssuePagerController,
    private val retryListener: () -> Unit = {}
) : BaseJavaScriptInterface(webView, dispatcherProvider) {
    // A SupervisorJob keeps one failing child from cancelling the job, and cancelChildren leaves
    // it active so that later listeners can still launch.
    private val job = SupervisorJob()
    private val listenerScope = createCoroutineScope(job, dispatcherProvider.main)
    // Tracks the last listener state the page reported, so a second collector is never started on
    // top of a running one.
    private var listening = false

    private fun cancelListening() {
        listening = false
        job.cancelChildren()
    }

    // The two indexes differ: for issues [a, b, c] with currentIssueId "c" and selection 0, it
    // reports a selected index of 0 and an issue index of 2, or -1 if the id is absent.
    private fun buildIssuePagerInfo(): IssuePagerInfo {
        val currentIssuePosition = multiIssuePager.selectedIndex
        val currentIssueIndex = multiIssuePager.issues.indexOfFirst { it.id == currentIssueId }
        return IssuePagerInfo(
            currentSelectedIndex = currentIssuePosition,
            currentSelectedIssueIndex = currentIssueIndex,
            issuesEntries = multiIssuePager.issues.map { issue ->
                IssueEntry(
                    id = issue.id,
                    title = issue.name,
                    alias = issue.alias,
                )
            },
            displayInfo = DisplayInfo(
                displayMode = multiIssuePager.displayMode,
                isBookmarkSupported = multiIssuePager.isReady,
            )
        )
    }

    @JavascriptInterface
    fun getInfo(callbackId: String) {
        // The snapshot is built inside the callback block, so it reflects the controller state at
        // the time the call runs.
        launchWithResultCallback(callbackScope, callbackId) { buildIssuePagerInfo() }
    }

    @JavascriptInterface
    fun hasIssueChangeListeners(hasListeners: Boolean) {
        // Only a change from false to true starts collecting, and repeated true calls are ignored
        // so that events are not sent twice.
        if (!listening && hasListeners) {
            multiIssuePager.issueChanges
                .onEach {
                    // The snapshot is rebuilt from the controller and the emitted value is not
                    // used, so the event payload has the same shape as getInfo.
                    val issuePagerInfo = buildIssuePagerInfo()
                    val message = JavaScriptApiUtil.gson.toJson(issuePagerInfo)
                    sendEvent("issuePager.issueChange", message)
                }.catch { exception ->
                    logger.error { "Error during issueChange listener: ${exception.message}" }
                }.launchIn(listenerScope)
        } else if (listening && !hasListeners) {
            // This stops every collector under the job, while the job itself stays usable.
            job.cancelChildren()
        }
        // Cache the new state into a field
        this.listening = hasListeners
    }

    @JavascriptInterface
    fun navigateTo(callbackId: String, params: String?) {
        launchWithCallback(
            callbackScope, callbackId
        ) {
            // Missing or unparsable params are rejected before any lookup is made.
            val navigateParams = JavaScriptApiUtil
                .parseAs<NavigateParams>(params)
                ?: throw IllegalArgumentException("No valid params provided")
            val issueId = navigateParams.issueId
            if (issueId.isNullOrBlank()) {
                throw IllegalArgumentException("No valid issueId provided")
            }
            // This finds the first issue with a matching id, and -1 leads to NOT_FOUND.
            val issueIndex = multiIssuePager.issues.indexOfFirst { it.id == issueId }
            if (issueIndex >= 0) {
                // The new selection is always assigned on the main dispatcher, whichever
                // dispatcher runs the callback.
                withContext(Dispatchers.Main) {
                    multiIssuePager.selectedIndex = issueIndex
                }
            } else {
                throw JavascriptApiException("NOT_FOUND", "Issue with ID '$issueId' not found in pager")
            }
        }
    }

    @JavascriptInterface
    fun retryLoad() {
        // JavascriptInterface methods are called on a background thread, so the listener is moved
        // to the main thread.
        callbackScope.launch(Dispatchers.Main) {
            retryListener.invoke()
        }
    }

    // The collectors are stopped before the scope is cancelled, which leaves nothing running in
    // it.
    override fun onDestroy() {
        super.onDestroy()
        cancelListening()
        listenerScope.cancel()
    }

    companion object : KLogging()
}
