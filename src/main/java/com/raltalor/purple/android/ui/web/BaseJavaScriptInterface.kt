/*
 * Shared plumbing for the web view bridges. Each bridge method launches its work in a supervised
 * scope, and runForCallback turns the block's return value or exception into a single JSON
 * callback that is evaluated in the page. Errors are mapped to a code: JavascriptApiException
 * keeps its own, IllegalArgumentException and JsonParseException become INVALID_PARAMS, and
 * anything else becomes UNKNOWN. Every script goes through evaluate, which posts to the main
 * looper and drops all output once detach has run. destroy detaches, cancels the scope, and then
 * calls the onDestroy hook.
 */
package com.raltalor.purple.android.ui.web

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.google.gson.JsonParseException
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import mu.KotlinLogging
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the `_xxx` JavaScript bridges. A call from the page carries a `callbackId`; the call
 * runs as a coroutine and its result (as JSON) or its error (`{code, message}`) is sent back by
 * evaluating `window._purpleCallback(callbackId, error, result)` in the page. Events go to
 * `window._purpleEvent(name, data)`. Both functions are defined by the page-loaded script.
 */
abstract class BaseJavaScriptInterface(
    protected val webView: WebView,
    protected val dispatcherProvider: DispatcherProvider
) {

    private val logger = KotlinLogging.logger(javaClass.name)

    /**
     * SupervisorJob keeps one failing call from cancelling the whole scope, and with it every
     * other running call and event subscription.
     */
    protected val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.default)

    /**
     * callbackScope and coroutineScope are two more names for this same scope.
     */
    protected val callbackScope: CoroutineScope get() = scope

    protected val coroutineScope: CoroutineScope get() = scope

    /** Running event subscriptions of the page, by key. */
    protected val eventSubscriptions: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * Volatile, so a detach on one thread is seen at once by the threads that post and run
     * scripts.
     */
    @Volatile
    private var attached = true

    /**
     * Runs block on the given dispatcher within scope and sends its return value, as JSON, as the
     * callback result. If block throws, the error is sent instead.
     */
    protected fun <T> launchWithResultCallback(
        scope: CoroutineScope,
        callbackId: String,
        dispatcher: CoroutineDispatcher = dispatcherProvider.default,
        block: suspend CoroutineScope.() -> T
    ): Job = scope.launch(dispatcher) { runForCallback(callbackId) { block() } }

    /**
     * Works like launchWithResultCallback, but on normal completion the callback result is always
     * JSON null.
     */
    protected fun launchWithCallback(
        scope: CoroutineScope,
        callbackId: String,
        dispatcher: CoroutineDispatcher = dispatcherProvider.default,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(dispatcher) { runForCallback(callbackId) { block(); null } }

    /**
     * The helpers from here on only rename the two launchers above. Those named with Unit,
     * WithoutResult, suspendTask or ForCompletion send a null result, the others send the block's
     * value, and all of them run on the default dispatcher.
     */
    protected fun <T> launchExtendedCallback(
        scope: CoroutineScope,
        callbackId: String,
        block: suspend CoroutineScope.() -> T
    ): Job = launchWithResultCallback(scope, callbackId, block = block)

    protected fun launchExtendedUnitCallback(
        scope: CoroutineScope,
        callbackId: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launchWithCallback(scope, callbackId, block = block)

    protected fun <T> CoroutineScope.launchWithResult(
        callbackId: String,
        block: suspend CoroutineScope.() -> T
    ): Job = launchWithResultCallback(this, callbackId, block = block)

    protected fun CoroutineScope.launchWithoutResult(
        callbackId: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launchWithCallback(this, callbackId, block = block)

    protected fun <T> CoroutineScope.asyncTask(
        callbackId: String,
        block: suspend CoroutineScope.() -> T
    ): Job = launchWithResultCallback(this, callbackId, block = block)

    protected fun CoroutineScope.suspendTask(
        callbackId: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launchWithCallback(this, callbackId, block = block)

    protected fun <T> CoroutineScope.launchForResult(
        callbackId: String,
        block: suspend CoroutineScope.() -> T
    ): Job = launchWithResultCallback(this, callbackId, block = block)

    protected fun CoroutineScope.launchForCompletion(
        callbackId: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launchWithCallback(this, callbackId, block = block)

    /**
     * Sends one callback per call: the error when block throws, otherwise the result. Cancellation
     * is rethrown and sends nothing, so the coroutine ends as cancelled and the page gets no
     * answer for that callbackId.
     */
    private suspend fun CoroutineScope.runForCallback(callbackId: String, block: suspend CoroutineScope.() -> Any?) {
        val result = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.error(e) { "JavaScript call $callbackId failed" }
            sendCallback(callbackId, e.toError(), null)
            return
        }
        sendCallback(callbackId, null, result)
    }

    /**
     * For example, IllegalArgumentException("x missing") becomes {code: INVALID_PARAMS, message:
     * "x missing"}. A NullPointerException becomes UNKNOWN with its own message, which may be
     * null.
     */
    private fun Throwable.toError(): JsError = when (this) {
        is JavascriptApiException -> JsError(errorCode, message)
        is IllegalArgumentException, is JsonParseException -> JsError("INVALID_PARAMS", message)
        else -> JsError("UNKNOWN", message)
    }

    /** The parsed params, or the INVALID_PARAMS error when they are missing or malformed. */
    protected fun <T> T?.requireParams(): T =
        this ?: throw JavascriptApiException("INVALID_PARAMS", "No valid params provided")

    /**
     * Works like requireParams, but the message names the missing value: a name returning
     * "issueId" gives "No valid issueId provided".
     */
    protected fun <T> T?.resolveValue(name: () -> String): T =
        this ?: throw JavascriptApiException("INVALID_PARAMS", "No valid ${name()} provided")

    /**
     * Null, empty and blank ids all fail, so "  " is rejected.
     */
    protected fun String?.resolveIssueId(name: () -> String): String =
        takeUnless { it.isNullOrBlank() } ?: throw JavascriptApiException("INVALID_PARAMS", "No valid ${name()} provided")

    /**
     * Blank entries are dropped first. If none remain, as with ["", " "], the whole list is
     * rejected; otherwise the filtered list is returned.
     */
    protected fun List<String>?.resolveIssueIdList(name: () -> String): List<String> =
        this?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }
            ?: throw JavascriptApiException("INVALID_PARAMS", "No valid ${name()} provided")

    /**
     * These throw IllegalArgumentException with the given message, which toError also reports as
     * INVALID_PARAMS.
     */
    protected fun <T> requireParam(value: T?, message: () -> String): T =
        value ?: throw IllegalArgumentException(message())

    protected fun requireStringParam(value: String?, message: () -> String): String =
        value.takeUnless { it.isNullOrBlank() } ?: throw IllegalArgumentException(message())

    protected fun <T> requireValue(value: T?, message: () -> String): T = requireParam(value, message)

    protected fun requireString(value: String?, message: () -> String): String = requireStringParam(value, message)

    /** Sends every value of this flow to the page as event [eventName]. */
    protected fun Flow<*>.launchInvalidation(eventName: String): Job =
        onEach { sendEvent(eventName, it.takeUnless { value -> value is Unit }) }.launchIn(scope)

    /**
     * gson.toJson quotes and escapes the name and the data, so both enter the script as JSON
     * literals. The guard skips the call when the page has not defined _purpleEvent, and values
     * from a Unit flow arrive here as null data.
     */
    protected fun sendEvent(name: String, data: Any?) {
        evaluate("window._purpleEvent && window._purpleEvent(${gson.toJson(name)}, ${gson.toJson(data)});")
    }

    /**
     * error is null on success. result is null on failure, and also for calls that return no
     * value.
     */
    private fun sendCallback(callbackId: String, error: JsError?, result: Any?) {
        evaluate(
            "window._purpleCallback && window._purpleCallback(" +
                "${gson.toJson(callbackId)}, ${gson.toJson(error)}, ${gson.toJson(result)});"
        )
    }

    private fun evaluate(js: String) {
        // Checked twice: here to avoid posting after detach, and again inside the posted block,
        // because detach can happen between the post and the run.
        if (!attached) return
        // on the main thread, also while the view is not attached to a window
        Handler(Looper.getMainLooper()).post { if (attached) webView.evaluateJavascript(js, null) }
    }

    /** Stops the page's event subscriptions; later results are no longer sent to the page. */
    open fun detach() {
        // Cleared first, so results that finish while the subscriptions are being cancelled are
        // already dropped by evaluate.
        attached = false
        eventSubscriptions.values.forEach { it.cancel() }
        eventSubscriptions.clear()
    }

    fun destroy() {
        // Order matters: detach first stops output to the page, then cancel ends the calls still
        // in the scope, and the onDestroy hook comes last.
        detach()
        scope.cancel()
        onDestroy()
    }

    protected open fun onDestroy() = Unit

    /**
     * Gson serializes this as the {code, message} error object the page receives.
     */
    private class JsError(val code: String, val message: String?)

    private companion object {
        /**
         * Uses the shared Gson from JavaScriptApiUtil, so all bridges encode values the same way.
         */
        val gson get() = JavaScriptApiUtil.gson
    }
}
