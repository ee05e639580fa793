/*
 * Keeps WebView timers in step with app lifecycle events, using a collector started at
 * construction that runs until its scope is cancelled. Because pauseTimers and resumeTimers act on
 * every WebView in the process, one hidden instance is enough.
 */
package com.raltalor.purple.android.ui

import android.app.Application
import android.webkit.WebView
import com.raltalor.purple.android.commons.ktx.createScope
import com.raltalor.purple.android.lifecycle.LifecycleEvent
import lifecycle.AppLifecycleService
import dispatchers.DispatcherProvider
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Pauses and resumes the [WebView] timers according to the events of [lifecycleService].
 */
class WebViewLifecycleManager(
    private val application: Application,
    private val lifecycleService: AppLifecycleService,
    private val dispatcherProvider: DispatcherProvider
) {
    private val scope = createScope(SupervisorJob(), dispatcherProvider.main)
    /**
     * Built on the first started, resumed, paused or stopped event, so no WebView exists before
     * then.
     */
    private val webView: WebView by lazy {
        WebView(application)
    }

    init {
        lifecycleService.events().onEach {
            when (it) {
                LifecycleEvent.RESUMED, LifecycleEvent.STARTED -> webView.resumeTimers()
                // Any other lifecycle event leaves the timers as they are.
                LifecycleEvent.PAUSED, LifecycleEvent.STOPPED -> webView.pauseTimers()
                else -> {}
            }
        }.launchIn(scope)
    }
}
