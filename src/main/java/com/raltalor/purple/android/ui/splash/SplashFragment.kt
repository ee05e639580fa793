/*
 * Runs the startup sequence behind the splash screen as a chain of suspend steps. The steps are: a
 * build check, a snapshot notice, a test-mode notice, the initialization status flow, the app
 * guard response, a resource refresh and the consent screen. The chain then routes to onboarding,
 * login or home. Each gate either shows a non-cancelable child dialog and stops, or calls the next
 * step directly. Dismissing the snapshot or notice dialog resumes the chain through
 * onDialogFragmentDismiss. The progress bar and consent container are written through the view
 * binding, which exists only between view creation and view destruction.
 */
package com.raltalor.purple.android.ui.splash

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.MainActivityViewModel
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.createActionUrl
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.lifecycle.launchWithViewLifecycle
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.status.AppGuardResponse
import com.raltalor.purple.android.status.AppGuardResponseCode
import com.raltalor.purple.android.status.AppStatusChecker
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.BaseTrackedFragment
import databinding.FragmentSplashBinding
import dialogs.OnDialogFragmentListener
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.launch
import mu.KLogging
import onboarding.OnboardingManager
import com.raltalor.purple.android.R

/**
 * Implements OnDialogFragmentListener so child dialogs report their dismissal here, which is how
 * the chain continues after a blocking notice.
 */
class SplashFragment : BaseTrackedFragment(R.layout.fragment_splash), OnDialogFragmentListener {
    /**
     * Set in onCustomViewCreated and cleared in onCustomViewDestroyed, so every binding!! use
     * assumes the view is still alive.
     */
    private var binding: FragmentSplashBinding? = null

    /**
     * These lateinit managers are filled by component.inject(this) in inject. Reading any of them
     * before injection throws UninitializedPropertyAccessException.
     */
    lateinit var appConfigurationManager: RuntimeConfig
    lateinit var appResourcesManager: PurpleAppResourcesManager
    lateinit var kioskContext: KioskContext
    lateinit var appStatusChecker: AppStatusChecker
    lateinit var appInitializationManager: AppInitializationManager
    lateinit var consentManagementPlatform: ConsentManagementPlatform
    lateinit var onboardingManager: OnboardingManager
    lateinit var entitlementManager: EntitlementManager
    lateinit var kioskConfigurationManager: KioskConfigurationManager
    lateinit var appStatusManager: AppStatusManager
    lateinit var actionUrlManager: ActionUrlManager

    /**
     * Created on first use only, which is either the Play update check or the update flow;
     * requireActivity throws if the fragment is detached at that moment.
     */
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(requireActivity()) }

    /**
     * Scoped to the activity, so the onKioskStarting, onStartup and onHome calls reach state the
     * activity shares.
     */
    private val mainActivityViewModel by activityViewModels<MainActivityViewModel>()

    override val actionBarConfig: ActionBarConfig
        get() = ActionBarConfig(showActionBar = true)

    protected override fun inject(component: AppComponent) {
        component.inject(this)
    }

    /**
     * Binds the view and installs the layout listener before the chain starts, because later steps
     * write to the progress bar and consent container.
     */
    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCustomViewCreated(view, savedInstanceState)
        binding = FragmentSplashBinding.bind(view)
        setupLayoutListener()
        launchWithViewLifecycle {
            checkConfigurationState()
        }
    }

    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        binding = null
    }

    /**
     * Snapshot dismissal resumes at the test-mode check and notice dismissal resumes at
     * initialization. Dismissals of the close, exit or update dialogs are ignored, so the chain
     * ends there.
     */
    override fun onDialogFragmentDismiss(fragment: DialogFragment, resultCode: Int) {
        if (fragment is SnapshotDialogFragment) {
            lifecycleScope.launch {
                checkTestModeNotice()
            }
        } else if (fragment is NoticeDialogFragment) {
            lifecycleScope.launch {
                checkInitializationStatus()
            }
        }
    }

    private fun setupLayoutListener() {
        // The listener gets the image it is attached to, so inside the callback the view and
        // imageView are the same object.
        binding!!.splashImage.addOnLayoutChangeListener(InsetsLayoutListener(binding!!.splashImage))
    }

    /**
     * A non-release build shows CloseDialogFragment and returns. Nothing in
     * onDialogFragmentDismiss resumes from that dialog, so startup never continues in that case.
     */
    private suspend fun checkConfigurationState() {
        if (!appConfigurationManager.isReleaseBuild) {
            val fragmentManager = childFragmentManager
            val tag = CloseDialogFragment.TAG
            // The tag lookup avoids stacking a second copy when the view is created again while
            // the dialog still sits in the child fragment manager.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val dialogFragment = CloseDialogFragment.newInstance()
                dialogFragment.isCancelable = false
                dialogFragment.show(fragmentManager, tag)
            }
            return
        }
        checkSnapshotBuild()
    }

    private suspend fun checkSnapshotBuild() {
        // The snapshot notice needs both a version name containing SNAPSHOT and the
        // skip_startup_dialogs flag unset; otherwise the chain falls through to the test-mode
        // check.
        if (getString(R.string.version_name).contains(other = "SNAPSHOT") && !resources.getBoolean(R.bool.skip_startup_dialogs)) {
            val fragmentManager = childFragmentManager
            val tag = SnapshotDialogFragment.tag
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val dialogFragment = SnapshotDialogFragment.create()
                dialogFragment.isCancelable = false
                dialogFragment.show(fragmentManager, tag)
            }
            return
        }
        checkTestModeNotice()
    }

    private suspend fun checkTestModeNotice() {
        // isAdded is checked here because this step can run from a dismiss callback, when
        // childFragmentManager would throw on a detached fragment.
        if ((appConfigurationManager.isTestMode && !resources.getBoolean(R.bool.skip_startup_dialogs)) && isAdded) {
            val fragmentManager = childFragmentManager
            val tag = NoticeDialogFragment.TAG
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val dialogFragment = NoticeDialogFragment.newInstance()
                dialogFragment.isCancelable = false
                dialogFragment.show(fragmentManager, tag)
            }
            return
        }
        checkInitializationStatus()
    }

    private suspend fun checkInitializationStatus() {
        // collect suspends for as long as the flow emits. The Completed and Failed branches run
        // the rest of startup inside the collector, so each later step runs while the collection
        // is still active.
        appInitializationManager.initializationStatus.collect { initializationState ->
            when (initializationState) {
                AppInitializationManager.InitializationState.Pending -> {
                    binding!!.progressIndicator.setIndeterminate(true)
                }
                is AppInitializationManager.InitializationState.Progress -> {
                    with(binding!!.progressIndicator) {
                        setIndeterminate(false)
                        // With a single target value, ofInt starts from the bar's current
                        // progress. For example, moving from 40 to 70 animates through the values
                        // in between over 300 ms.
                        ObjectAnimator.ofInt(this, "progress", initializationState.progress)
                            .setDuration(ANIMATION_DURATION)
                            .start()
                    }
                }
                is AppInitializationManager.InitializationState.Completed -> {
                    // Returns to indeterminate while the guard response, resources and consent are
                    // processed, since those steps report no percentage.
                    binding!!.progressIndicator.setIndeterminate(true)
                    checkAppStatusResponse(appStatusManager.appStatus())
                }
                is AppInitializationManager.InitializationState.Failed -> initializationState.error.let {
                    when (it) {
                        is InitializeAppStatus.AppStatusInitializationFailedException -> {
                            checkAppStatusResponse(it.response)
                        }
                        else -> {
                            navigateToStatusScreen(AppGuardResponse.unknown(-1))
                        }
                    }
                }
            }
        }
    }

    private suspend fun checkAppStatusResponse(response: AppGuardResponse) {
        // Only OK continues the chain. Any code not listed falls to else and does nothing, which
        // leaves the splash showing with an indeterminate bar.
        when (response.code) {
            AppGuardResponseCode.OK -> {
                refreshAppResources()
                checkConsent()
            }
            AppGuardResponseCode.FORBIDDEN -> {
                val tag = ExitDialogFragment.TAG
                if (childFragmentManager.findFragmentByTag(tag) == null) {
                    val dialogFragment = ExitDialogFragment.newInstance()
                    dialogFragment.isCancelable = false
                    dialogFragment.show(childFragmentManager, tag)
                }
            }
            AppGuardResponseCode.UPDATE_REQUIRED -> {
                handleRequiredUpdate(response)
            }
            AppGuardResponseCode.LOCALE_CHANGED -> {
                navigateToStatusScreen(response)
            }
            AppGuardResponseCode.OFFLINE -> {
                navigateToStatusScreen(response)
            }
            AppGuardResponseCode.UNKNOWN -> {
                navigateToStatusScreen(response)
            }
            else -> Unit
        }
    }

    private suspend fun refreshAppResources() {
        // Awaited before checkConsent, so the consent screen starts only after update returns.
        appResourcesManager.update(false)
    }

    private suspend fun checkConsent() {
        // Each emitted state drives the container. Content mounts the consent view and Closed
        // hides it, while Dismissed and Error both move on, so a consent failure does not block
        // startup.
        consentManagementPlatform.showConsentScreen(requireActivity()).collect { state ->
            when (state) {
                is ConsentScreenState.Content -> {
                    logger.debug { "checkConsent -> Content" }
                    with(binding!!.consentContainer) {
                        removeAllViews()
                        // The consent view fills the container.
                        addView(state.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        visibility = View.VISIBLE
                    }
                }
                is ConsentScreenState.Closed -> {
                    logger.debug { "checkConsent -> Closed" }
                    with(binding!!.consentContainer) {
                        visibility = View.GONE
                        // Hidden first and then emptied, so the old consent view is released once
                        // it is no longer visible.
                        removeAllViews()
                    }
                }
                // The platform ends its consent screen with Dismissed (the default platform emits only
                // that), so Dismissed is the signal to go on.
                is ConsentScreenState.Dismissed -> {
                    logger.debug { "checkConsent -> Dismissed" }
                    continueToApp()
                }
                is ConsentScreenState.Error -> {
                    logger.debug { "checkConsent -> Error" }
                    continueToApp()
                }
                else -> Unit
            }
        }
    }

    private fun navigateToStatusScreen(response: AppGuardResponse) {
        // Only the response code is passed to the status dialog; fields such as updateUrl are
        // dropped here.
        findNavController().navigate(
            SplashNavigationDirections.toAppStatusErrorDialog(response.code)
        )
    }

    /**
     * Chooses one of three routes in order: onboarding if it is due, then login if required,
     * otherwise home. onKioskStarting is reported before any of them.
     */
    private suspend fun continueToApp() {
        logger.debug("startKiosk")
        val navController = findNavController()
        mainActivityViewModel.onKioskStarting()
        if (onboardingManager.shouldShowOnboarding()) {
            logger.info { "startKiosk -> onboarding" }
            navController.navigate(
                SplashNavigationDirections.toOnboarding(false)
            )
        } else {
            mainActivityViewModel.onOnboardingSkipped()
            if (entitlementManager.isLoginRequired()) {
                logger.info { "startKiosk -> login" }
                // The app is started, so links handed back during the login (OAuth) are handled.
                mainActivityViewModel.onStartup()
                navController.navigate(
                    SplashNavigationDirections.toEntitlementLogin(LoginMode.APP_START_LOGIN)
                )
            } else {
                mainActivityViewModel.onHomeNavigation()
                logger.info { "startKiosk -> home" }
                // Pops the splash destination before opening home, so home does not sit above the
                // splash on the back stack.
                navController.popBackStack()
                actionUrlManager.handleActionUrl(createActionUrl("purple://app/home/open"))
                mainActivityViewModel.onHomeOpened()
            }
        }
    }

    private suspend fun handleRequiredUpdate(response: AppGuardResponse) {
        // Test mode always uses the dialog and skips Play. This path checks the tag first, while
        // the Play fallbacks below call showUpdateDialog without that check.
        if (appConfigurationManager.isTestMode) {
            val update = childFragmentManager.findFragmentByTag(UpdateDialogFragment.TAG)
            if (update == null) {
                showUpdateDialog(response)
            }
        } else {
            logger.info { "App update is required, checking Play Store for updates" }
            try {
                val updateInfo = appUpdateManager.requestAppUpdateInfo()
                // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS is accepted as well, so an immediate
                // update that was already started is resumed instead of being sent to the URL
                // dialog.
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                    updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                ) {
                    startUpdateFlow(updateInfo)
                } else {
                    logger.info { "No update available on Play Store, redirecting to update URL" }
                    showUpdateDialog(response)
                }
            } catch (exception: Exception) {
                logger.info { "Error requesting Google Play update information: ${exception.message}" }
                showUpdateDialog(response)
            }
        }
    }

    private fun showUpdateDialog(response: AppGuardResponse) {
        // The dialog receives the updateUrl from the guard response and cannot be cancelled, so
        // the user stays on it.
        val dialogFragment = UpdateDialogFragment.newInstance(response.updateUrl)
        dialogFragment.isCancelable = false
        dialogFragment.show(childFragmentManager, UpdateDialogFragment.TAG)
    }

    private fun startUpdateFlow(updateInfo: AppUpdateInfo) {
        // An IMMEDIATE update is a full-screen, blocking flow. Its result goes to the activity
        // under REQUEST_CODE; this fragment has no result handling.
        appUpdateManager.startUpdateFlowForResult(
            updateInfo,
            requireActivity(),
            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
            REQUEST_CODE
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        logger.trace { "Destroy" }
    }

    private class InsetsLayoutListener(private val imageView: ImageView) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Applies only below Android 12. For example, with a top inset of 80 and a bottom
            // inset of 48 the distance is 32, so translationY becomes -16 and the image moves up
            // 16 px.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Shift the image by half the difference between the top and bottom system insets
                val rootWindowInsets = view.rootWindowInsets
                val insetDistance = (rootWindowInsets.systemWindowInsetTop - rootWindowInsets.systemWindowInsetBottom)
                imageView.translationY = -insetDistance.toFloat() / 2
            }
            // While the view is detached the listener stays registered; after the first layout
            // change with the view attached it removes itself, so the shift is not recomputed
            // afterwards.
            if (!view.isAttachedToWindow) {
                return
            }
            view.removeOnLayoutChangeListener(this)
        }
    }

    companion object : KLogging() {
        /**
         * ANIMATION_DURATION is the progress animation length in milliseconds, and REQUEST_CODE
         * tags the Play update flow's result.
         */
        private const val ANIMATION_DURATION = 300L
        private const val REQUEST_CODE = 2
    }
}
