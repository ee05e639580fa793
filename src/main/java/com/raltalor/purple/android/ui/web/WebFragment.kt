/*
 * Hosts a PurpleWebView for one navigation destination. onCustomViewCreated wires the view, its
 * client, the back callback and the resource-store listener, then restores or loads the page. The
 * lifecycle overrides forward start, resume, pause and stop to the view. The webView field is the
 * shared state: it is set on view creation and cleared on destroy, so every later callback checks
 * it for null first.
 */
package com.raltalor.purple.android.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.BaseTrackedFragment
import java.lang.ref.WeakReference

/**
 * The app's web screens (home, library, store and in-app web pages): a [PurpleWebView] with the JS
 * bridges showing [WebFragmentArgs.url].
 * - Back goes back in the page's history first; the page's `_appBrowser.back` leaves the screen.
 * - The page is reloaded when the dynamic resources change, and when the screen comes back online
 *   after the page failed to load.
 * - The app menu marks the entry of the page's action URL.
 */
class WebFragment : BaseTrackedFragment(R.layout.fragment_web) {

    /** Set by the component; the screen itself opens no content (the page does, through `_content`). */
    lateinit var kioskContext: KioskContext

    lateinit var connectivityService: ConnectivityService

    lateinit var appMenuManager: AppMenuManager

    lateinit var resourceStore: ResourceStore

    lateinit var purpleWebViewContext: PurpleWebViewContext

    private val args: WebFragmentArgs by navArgs()

    private var webView: PurpleWebView? = null

    /**
     * Set only by a main-frame load error and cleared by onResume just before it reloads;
     * subresource errors leave it false.
     */
    private var loadFailed = false

    /**
     * Starts disabled, so back falls through to the default handling until a finished page reports
     * history; onPageFinished keeps it in step, e.g. after goBack reaches the first entry it turns
     * false again.
     */
    private val pageBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            webView?.goBack()
        }
    }

    private val url: String get() = args.url

    /**
     * Built from args on each read; with the defaults (hideToolbar true) there is no action bar,
     * and titleBar false turns the title into null.
     */
    override val actionBarConfig: ActionBarConfig
        get() = ActionBarConfig(
            showActionBar = !args.hideToolbar,
            showActionBarBackButton = args.openInWindow,
            showActionBarLogo = args.appLogo,
            actionBarTitle = args.title.takeIf { args.titleBar },
            lockAppMenu = args.openInWindow,
            showStatusBar = args.statusBar
        )

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = view.findViewById<PurpleWebView>(R.id.webView)
        this.webView = webView
        webView.configure(purpleWebViewContext)
        webView.applyDisplayOptions(
            if (args.openInWindow) DisplayMode.MODAL else DisplayMode.EMBEDDED,
            true,
            args.controls,
            args.openInWindow
        )
        // Runs when the page asks to leave with no history left; isAdded skips the navigation once
        // the fragment has left its host.
        webView.addListener { if (isAdded) findNavController().navigateUp() }
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                pageBack.isEnabled = view.canGoBack()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) loadFailed = true
            }
        })
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, pageBack)
        // The store keeps its listeners for good, so the listener holds the screen weakly.
        val screen = WeakReference(this)
        resourceStore.addListener(object : ResourceStore.Listener {
            override fun onChanged(changed: Boolean) {
                val fragment = screen.get() ?: return
                val current = fragment.webView ?: return
                // Reloads only when the store reports a real change and this page comes from the
                // dynamic resources; post hands the reload to the view's own thread.
                if (changed && fragment.url.startsWith("resource://dynamic")) current.post { current.reload() }
            }
        })

        // restoreState returns null when the bundle holds no usable state, so both a fresh
        // creation and a failed restore load url from scratch.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(url)
        }
        // The menu gets the action URL when there is one, else the page URL, the same choice the
        // tracking parameters make.
        appMenuManager.navigateTo(args.originalUrl ?: url)
    }

    override fun onStart() {
        super.onStart()
        webView?.notifyStarted()
    }

    override fun onResume() {
        super.onResume()
        val webView = webView ?: return
        webView.notifyResumed()
        // The flag is cleared before the reload, so a second failure sets it again for the next
        // resume.
        if (loadFailed && connectivityService.isConnected()) {
            loadFailed = false
            webView.reload()
        }
    }

    override fun onPause() {
        webView?.notifyPaused()
        super.onPause()
    }

    override fun onStop() {
        webView?.notifyStopped()
        super.onStop()
    }

    override fun saveState(outState: Bundle) {
        // Without a view nothing is written, and the next creation loads url anew.
        webView?.saveState(outState)
    }

    override fun onCustomViewDestroyed() {
        webView?.destroy()
        // Clearing the field after destroy makes the lifecycle callbacks and the resource listener
        // skip the dead view.
        webView = null
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    override fun getTrackingParameters(): Map<String, String> = mapOf("url" to (args.originalUrl ?: url))
}
