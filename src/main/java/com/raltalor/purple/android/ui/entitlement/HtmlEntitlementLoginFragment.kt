/*
 * Loads the kiosk's login URL into a web view and waits, in a coroutine tied to the view, for the
 * view model to report a login and kiosk sync. The fragment then pops itself. For an app-start
 * login it also hands an action URL to the action URL manager in the activity's scope. The web
 * view is destroyed together with the fragment's view.
 */
package com.raltalor.purple.android.ui.entitlement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.createActionUrl
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.BaseTrackedFragment
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import kotlinx.coroutines.launch

/**
 * The HTML entitlement login screen: shows the kiosk's login page in a [PurpleWebView]; the
 * page logs in through `_entitlement.login`. Once logged in the screen closes and, when it was
 * shown at app start, the start goes on to home (`purple://app/home/open`).
 */
class HtmlEntitlementLoginFragment : BaseTrackedFragment(R.layout.fragment_html_entitlement_login) {

    lateinit var actionUrlManager: ActionUrlManager

    lateinit var appMenuManager: AppMenuManager

    /** Set by the component; the login screen opens no content. */
    lateinit var purpleKioskContext: KioskContext

    lateinit var viewModelFactory: EntitlementLoginViewModelFactory

    lateinit var purpleWebViewContext: PurpleWebViewContext

    private val args: HtmlEntitlementLoginFragmentArgs by navArgs()

    /**
     * The factory runs only when the ViewModelProvider holds no instance yet. After a
     * configuration change the existing view model, with its original login mode, is reused.
     */
    private val viewModel: EntitlementLoginViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelFactory.create(args.loginMode) as T
        })[EntitlementLoginViewModel::class.java]
    }

    /**
     * Kept so the web view can be destroyed with the view; null while there is no view.
     */
    private var webView: PurpleWebView? = null

    override val actionBarConfig: ActionBarConfig
        get() = ActionBarConfig(showActionBarBackButton = true, lockAppMenu = true)

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = view.findViewById<PurpleWebView>(R.id.webView)
        this.webView = webView
        webView.configure(purpleWebViewContext)
        webView.loadUrl(viewModel.loginUrl)
        appMenuManager.navigateTo(viewModel.loginUrl)

        // If the view is destroyed before a login, the wait is cancelled and finishLogin never
        // runs.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.awaitLogin()
            finishLogin()
        }
    }

    private fun finishLogin() {
        // Taken before popping, because once the fragment is popped it may be detached and
        // requireActivity would throw.
        val activity = requireActivity()
        findNavController().popBackStack()
        if (viewModel.continuesAppStart) {
            // Launched in the activity's scope because this fragment's view scope ends as it is
            // popped.
            activity.lifecycleScope.launch {
                actionUrlManager.handleActionUrl(createActionUrl("purple://app/home/open"))
            }
        }
    }

    override fun onCustomViewDestroyed() {
        webView?.destroy()
        webView = null
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    /**
     * Reports the enum constant name, for example login_mode=APP_START_LOGIN.
     */
    override fun getTrackingParameters(): Map<String, String> = mapOf("login_mode" to args.loginMode.name)
}
