/*
 * Hosts onboarding web content in a WebView and, when the page closes onboarding, records the
 * outcome and continues app startup. The view binding exists only from onViewCreated until
 * onCustomViewDestroyed, and the metadata listener is registered only between onStart and onStop.
 * Page scripts reach the fragment through the JavaScript interface, and their action URLs go to a
 * filtering manager. A close call is moved to the WebView's thread, updates the stored onboarding
 * state, pops this screen and then either stops (manual opening) or resumes startup with login or
 * home.
 */
package com.raltalor.purple.android.ui.onboarding

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import mu.KLogging
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.MainActivityViewModel
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.createActionUrl
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.BaseTrackedFragment
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import onboarding.OnboardingArgs
import onboarding.OnboardingCloseListener
import onboarding.OnboardingJavascriptInterface
import onboarding.OnboardingManager
import kioskconfig.KioskConfigurationManager
import metadata.MetadataManager
import com.raltalor.purple.android.R.layout as FragmentLayouts
import navigation.LoginNavigationFactory
import databinding.FragmentHtmlOnboardingBinding
import app.presenter.di.ViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch

class HtmlOnboardingFragment :
    BaseTrackedFragment(FragmentLayouts.fragment_html_onboarding),
    OnboardingCloseListener,
    MetadataManager.MetadataListener {

    companion object : KLogging() {
        init {
            // Runs once, when the class is first loaded, so file-scheme cookies are allowed before
            // any WebView of this fragment is created.
            CookieManager.setAcceptFileSchemeCookies(true)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<HtmlOnboardingFragmentViewModel>

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var metadataManager: MetadataManager

    @Inject
    lateinit var onboardingManager: OnboardingManager

    @Inject
    lateinit var entitlementManager: EntitlementManager

    @Inject
    lateinit var kioskConfigurationManager: KioskConfigurationManager

    @Inject
    lateinit var kioskContext: KioskContext

    private var _binding: FragmentHtmlOnboardingBinding? = null

    /**
     * Throws if used before onViewCreated or after onCustomViewDestroyed, when _binding is null.
     */
    private val requireBinding get() = _binding!!

    override val actionBarConfig: ActionBarConfig
        get() = ActionBarConfig(
            actionBarTitle = null,
            overlayActionBar = true,
            lockAppMenu = true
        )

    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    private val args: OnboardingArgs by navArgs()

    private val onboardingJavascriptInterface by lazy {
        OnboardingJavascriptInterface(this)
    }

    private val viewModel: HtmlOnboardingFragmentViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[HtmlOnboardingFragmentViewModel::class.java]
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started; onStop removes it before calling super, so callbacks
        // never arrive on a stopped fragment.
        metadataManager.addListener(this)
    }

    override fun onStop() {
        metadataManager.removeListener(this)
        super.onStop()
    }

    @Suppress("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentHtmlOnboardingBinding.bind(view)

        requireBinding.webView.apply view@{

            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@view, true)
            }

            configure(purpleWebViewContext)
            // Wraps the WebView's action URL manager so action URLs from the page are only logged
            // and reported as handled, not acted on.
            actionUrlManager = NoopActionUrlManager(actionUrlManager)
            // Page scripts call the close listener through this object under the name _onboarding.
            addJavascriptInterface(onboardingJavascriptInterface, "_onboarding")

            with(settings) {
                setSupportMultipleWindows(true)
                setSupportZoom(true)
            }

            loadUrl(viewModel.onboardingUrl)
        }
    }

    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        // Destroys the WebView and drops the binding so neither outlives the fragment's view.
        _binding?.webView?.destroy()
        _binding = null
    }

    override fun closeOnboarding(showAgain: Boolean) {
        logger().debug { "closeOnboarding[showAgain=$showAgain]" }
        // JavaScript interface calls arrive off the main thread, so navigation is posted to the
        // WebView's thread.
        requireBinding.webView.post { finishOnboarding(showAgain) }
    }

    private fun finishOnboarding(showAgain: Boolean) {
        viewModel.updateOnboardingState(showAgain)
        continueStart()
    }

    private fun continueStart() {
        // Onboarding leaves the back stack first; a manual opening then simply returns to the
        // previous screen.
        findNavController().popBackStack()

        if (args.isManual) {
            return
        }

        // Startup work runs only when onboarding was shown at app start.
        mainActivityViewModel.onStartup()

        // App start resumes with login if one is required, otherwise by opening home through
        // the action URL manager.
        if (entitlementManager.isLoginRequired()) {
            findNavController().navigate(LoginNavigationFactory.actionGlobalLogin(LoginMode.APP_START_LOGIN))
        } else {
            // Uses the fragment's real action URL manager, not the WebView's filtering one, in the
            // activity's scope, as this screen closes meanwhile.
            requireActivity().lifecycleScope.launch {
                mainActivityViewModel.showLoading()
                val actionUrl = createActionUrl("purple://app/home/open")
                actionUrlManager.handleActionUrl(actionUrl)
                mainActivityViewModel.hideLoading()
            }
        }
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    override fun getTrackingParameters(): Map<String, String> {
        // For example, isManual true reports onboarding_mode=manual, otherwise appstart.
        return mapOf(
            "onboarding_mode" to if (args.isManual) "manual" else "appstart"
        )
    }
}
