/*
 * Plays, pauses, resumes and stops background audio for a web page and reports playback status,
 * all through one bound BackgroundAudioService. Every call first reaches the service through
 * bound(). That method binds on the main thread the first time and suspends until the connection
 * delivers the service; later calls reuse the same CompletableDeferred. Player calls and progress
 * reads run on the main dispatcher, while url resolution runs in the bridge's scope before the
 * switch. connection marks whether a binding exists, service holds the connected instance, and
 * onDestroy undoes the binding once.
 */
package com.raltalor.purple.android.ui.web.media

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.media.audio.BackgroundAudioService
import com.raltalor.purple.android.media.audio.DefaultBackgroundAudioService
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import dispatchers.DispatcherProvider
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The `_media` bridge: plays audio of the page in the background through the app's
 * [BackgroundAudioService].
 * - `play(cb, {url, title?, contentId?})`: a `resource://dynamic/…` url is a file of the dynamic
 *   resources, a url with `contentId` a file of that issue's content, any other url is streamed;
 *   NOT_FOUND when the file is missing;
 * - `pause(cb)`, `resume(cb)`, `stop(cb)`;
 * - `getStatus(cb)` → `{url, title, state, position, duration}`.
 * The service is bound through the application context on first use; the binding is released (in
 * the app scope, on the main thread) when the bridge is destroyed.
 */
class MediaJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider,
    private val resourceStore: ResourceStore,
    private val issueContentManager: IssueContentManager,
    private val appCoroutineScope: CoroutineScope
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * The application context, not the activity's, is used for both bindService and unbindService.
     * The binding therefore does not depend on the page's activity, and the same context releases
     * it.
     */
    private val appContext: Context = webView.context.applicationContext

    /**
     * Completed by onServiceConnected and replaced with a fresh, uncompleted deferred on
     * disconnect, so callers of bound() after that wait for the next connection. It is a var for
     * that swap.
     */
    private var service = CompletableDeferred<BackgroundAudioService>()

    /**
     * Non-null from the first bound() until onDestroy. bound() checks it so it binds only once,
     * and onDestroy uses it to know there is something to unbind.
     */
    private var connection: ServiceConnection? = null

    @JavascriptInterface
    fun play(callbackId: String, params: String?) {
        launchWithCallback(scope, callbackId) {
            val media = requireParam(JavaScriptApiUtil.parseAs<PlayParams>(params)) { "No valid params provided" }
            val url = requireStringParam(media.url) { "No valid url provided" }
            // Resolved before switching to the main dispatcher, since it may touch files. A
            // missing local file ends the call here with NOT_FOUND.
            val source = resolve(url, media.contentId)
            // Without a title, the url doubles as the displayed name.
            withContext(dispatcherProvider.main) { bound().play(media.title ?: url, url, source) }
        }
    }

    @JavascriptInterface
    fun pause(callbackId: String) {
        launchWithCallback(scope, callbackId) { withContext(dispatcherProvider.main) { bound().pause() } }
    }

    @JavascriptInterface
    fun resume(callbackId: String) {
        launchWithCallback(scope, callbackId) { withContext(dispatcherProvider.main) { bound().play() } }
    }

    @JavascriptInterface
    fun stop(callbackId: String) {
        launchWithCallback(scope, callbackId) { withContext(dispatcherProvider.main) { bound().stop() } }
    }

    @JavascriptInterface
    fun getStatus(callbackId: String) {
        launchWithResultCallback(scope, callbackId) {
            val audio = bound()
            val status = audio.status.value
            // status.value is read where the block runs, while getPlaybackProgress is called on
            // the main dispatcher like the other player calls. state is sent as the enum
            // constant's name.
            val progress = withContext(dispatcherProvider.main) { audio.getPlaybackProgress() }
            Status(status.url, status.displayName, status.playbackState.name, progress.currentPosition, progress.duration)
        }
    }

    /** The file or stream the player reads for [url]. */
    private fun resolve(url: String, contentId: String?): String {
        val file = when {
            contentId != null -> File(issueContentManager.getIssueDownloadState(contentId).rootDirectory, url)
            url.startsWith("resource://dynamic/") -> resourceStore.getFile(Uri.parse(url).path.orEmpty())
            else -> return url
        }
        // getFile may give null, and isFile is also false for a directory or a path that does not
        // exist; all three end as NOT_FOUND.
        if (file == null || !file.isFile) throw JavascriptApiException("NOT_FOUND", "No media at $url")
        // A found file is handed on as a file: uri string.
        return Uri.fromFile(file).toString()
    }

    /** The audio service, bound on first use (on the main thread, where its player is called). */
    private suspend fun bound(): BackgroundAudioService = withContext(dispatcherProvider.main) {
        // Runs wholly on the main dispatcher, so connection and service are read and written on
        // one thread. connection is set before bindService, so a second call that arrives before
        // the service connects does not bind again.
        if (connection == null) {
            val newConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    // The binder is cast to ServiceBinder. Completing the deferred wakes every
                    // caller suspended in service.await().
                    service.complete((binder as BackgroundAudioService.ServiceBinder).getService())
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    service = CompletableDeferred()
                }
            }
            connection = newConnection
            appContext.bindService(DefaultBackgroundAudioService.createIntent(appContext), newConnection, Context.BIND_AUTO_CREATE)
        }
        // Suspends until the service is connected, and returns at once when the deferred is
        // already completed.
        service.await()
    }

    override fun onDestroy() {
        // Clearing connection before unbinding makes a repeated onDestroy return early here. The
        // unbind uses the captured local, not the field.
        val bound = connection ?: return
        connection = null
        appCoroutineScope.launch(dispatcherProvider.main) { appContext.unbindService(bound) }
    }

    /**
     * Params of play: url is required, while title and contentId are optional.
     */
    private class PlayParams(
        @SerializedName("url") val url: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("contentId") val contentId: String?
    )

    private class Status(
        @SerializedName("url") val url: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("state") val state: String,
        @SerializedName("position") val position: Long,
        @SerializedName("duration") val duration: Long
    )
}
