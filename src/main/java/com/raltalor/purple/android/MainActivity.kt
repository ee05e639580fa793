/*
 * Hosts the app's main screen: it builds its dependency component, then starts one startup
 * coroutine that waits for the view model and runs optional push registration, a storage check and
 * deep-link handling in that order. Alongside it, one flow triggers the rating prompt and another
 * collects reported errors into dialogs. Deep links from the launch intent, Firebase, the install
 * referrer or later intents all end up in the same action-URL handler. Navigation requests from
 * preferences and content opening go through navController.
 */
package com.raltalor.purple.android

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandler
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.installreferrer.ReferrerProvider
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.lifecycle.launchErrorCheck
import com.raltalor.purple.android.lifecycle.launchInitialization
import com.raltalor.purple.android.lifecycle.launchNewIntent
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.rating.RatingManager
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment
import com.raltalor.purple.android.ui.PurpleAppMenuBaseActivity
import com.raltalor.purple.android.ui.fetchFirebaseDeepLink
import com.raltalor.purple.android.R.string as ButtonResources
import dialogs.ErrorDialogFragment
import dispatchers.DispatcherProvider
import errors.ErrorReporter
import firebase.FirebaseService
import fragments.FragmentUtils
import javax.inject.Inject
import mu.KLogging
import kioskconfig.KioskConfigurationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import navigation.LoginNavigationFactory
import persistence.PersistentDataService

class MainActivity : PurpleAppMenuBaseActivity(), TaskComponentProvider, HasPurpleActivityComponent, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * The factory lambda reads mainActivityViewModelFactory, so the view model must not be touched
     * before injectDependencies has run.
     */
    private val viewModel: MainActivityViewModel by viewModels {
        createViewModelFactory {
            mainActivityViewModelFactory.create()
        }
    }

    /**
     * Set in injectDependencies to the same component that injected this activity, so other code
     * reaching it through HasPurpleActivityComponent shares those bindings.
     */
    override lateinit var purpleActivityComponent: AppComponent

    /**
     * Its result goes to viewModel.onPermissionResult, and registerForPushes waits on the view
     * model for the outcome.
     */
    private lateinit var pushPermissionRequest: ActivityResultLauncher<String>

    @Inject lateinit var purpleAppActionUrlHandler: PurpleAppActionUrlHandler
    @Inject lateinit var navigationActionUrlHandler: NavigationActionUrlHandler
    @Inject lateinit var entitlementActionUrlHandler: EntitlementActionUrlHandler
    @Inject lateinit var dispatcherProvider: DispatcherProvider
    @Inject lateinit var mainActivityViewModelFactory: MainActivityViewModelFactory
    @Inject lateinit var issueContentManager: IssueContentManager
    @Inject lateinit var entitlementManager: EntitlementManager
    @Inject lateinit var kioskConfigurationManager: KioskConfigurationManager
    @Inject lateinit var settingsManager: SettingsStore
    @Inject lateinit var errorReporter: ErrorReporter
    @Inject lateinit var installReferrerService: ReferrerProvider
    @Inject lateinit var persistentDataService: PersistentDataService
    @Inject lateinit var firebaseService: FirebaseService
    @Inject lateinit var ratingManager: RatingManager
    @Inject lateinit var pushManager: PushManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, and injection also runs first so
        // the @Inject fields are set before any later step reads them.
        installSplashScreen()
        injectDependencies()
        super.onCreate(savedInstanceState)
        // The launcher is registered during onCreate because result launchers must be registered
        // before the activity is started.
        pushPermissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> viewModel.onPermissionResult(granted) }
        launchInitialization {
            // Startup steps run one after another once the view model is initialized.
            viewModel.awaitInitialized()

            // Push registration runs only when kiosk support exists and is enabled at start; both
            // checks must be true.
            if (kioskConfigurationManager.isKioskSupported && kioskConfigurationManager.isKioskEnabledOnStart()) {
                registerForPushes()
            }
            // Each step suspends until it finishes, so a storage dialog may appear before deep
            // links are handled.
            checkExternalStorage()
            handleDeepLinks(intent)
        }
        // Gives the rating manager a chance to prompt once initialization has finished.
        combine(
            viewModel.isInitialized.filter { it },
            ratingManager.appLaunchFlow,
        ) { _, _ -> }.onEach {
            // The combine emits only after both flows have emitted once, and the filter blocks it
            // until initialization reports true; after that, each new appLaunchFlow value calls
            // onAppLaunch again.
            ratingManager.onAppLaunch(this@MainActivity)
        }.launchIn(lifecycleScope)
        launchErrorCheck {
            checkForErrors()
        }
    }

    /**
     * A null intent skips deep-link handling, yet setIntent still runs so later reads of intent
     * see the newest value.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            launchNewIntent {
                // A link that arrives during startup waits here until the view model is
                // initialized.
                viewModel.awaitInitialized()
                handleDeepLinks(it)
            }
        }
        setIntent(intent)
    }

    private fun injectDependencies() {
        // The activity-level component is built from the application's component with this
        // activity bound into it.
        val purpleActivityComponent = (application as ComponentProvider).component
            .appComponentBuilder()
            .mainActivity(this)
            .build()
        purpleActivityComponent.inject(this)
        this.purpleActivityComponent = purpleActivityComponent
    }

    private suspend fun checkExternalStorage() {
        // Storage selection matters only in kiosk mode; elsewhere this returns at once.
        if (!kioskConfigurationManager.isKioskMode) {
            return
        }
        // A stored empty string counts as no default, so the second branch runs.
        val preferenceDefaultStorageId = settingsManager.getStringResource(ButtonResources.preferenceDefaultStorage, "").ifEmpty { null }
        if (preferenceDefaultStorageId != null) {
            // if there is a default storage ID, we should check this storage for availability
            val storage = issueContentManager.findStorageById(preferenceDefaultStorageId) ?: return
            val available = issueContentManager.isStorageAvailable(storage)
            // The dialog is skipped when the user has set the ignore preference; both conditions
            // must hold.
            if (!available && !settingsManager.getBooleanResource(ButtonResources.preferenceIgnoreStorageMissing, false)) {
                withContext(Dispatchers.Main) {
                    FragmentUtils.showIfNotShown(supportFragmentManager, DefaultStorageMissingDialogFragment.TAG) {
                        DefaultStorageMissingDialogFragment()
                    }
                }
            }
        } else {
            // without a default storage, we check the amount of all storages
            val storages = issueContentManager.loadStorages()
            // With no storages this throws IllegalArgumentException out of the startup coroutine.
            require(storages.isNotEmpty()) {
                "No storage paths available"
            }
            // With one storage, for example a single internal path, its id is saved as the default
            // and no dialog appears; with two or more the user picks in the dialog.
            if (storages.size <= 1) {
                // A single storage is set as default without asking the user.
                try {
                    settingsManager.putStringResource(ButtonResources.preferenceDefaultStorage, storages.first().id)
                } catch (e: Exception) {
                    // Any write failure is rethrown as RuntimeException with the cause kept.
                    throw RuntimeException(e)
                }
            } else {
                withContext(Dispatchers.Main) {
                    FragmentUtils.showIfNotShown(supportFragmentManager, ExternalStorageFoundDialogFragment.TAG) {
                        ExternalStorageFoundDialogFragment()
                    }
                }
            }
        }
    }

    private suspend fun checkForErrors() {
        // Collection suspends for as long as the errors flow stays open, so this runs for the
        // lifetime of launchErrorCheck's coroutine.
        errorReporter.errors.collect {
            logger.error { "Error detected: $it" }
            // The tag joins the prefix and error id, so an error with id 7 uses "error_7" and
            // errors with different ids get separate dialogs.
            FragmentUtils.showIfNotShown(supportFragmentManager, ERROR_DIALOG_PREFIX + it.id) {
                ErrorDialogFragment.newInstance(it)
            }
        }
    }

    private suspend fun handleDeepLinks(intent: Intent?) {
        try {
            // Both sources are queried up front, even when the intent extra will win.
            val installReferrerDeepLink = installReferrerService.getReferrerInformation()?.deepLink
            val firebaseDeepLink = fetchFirebaseDeepLink(this, firebaseService)
            var data: Uri? = null
            // Priority is: the "deep_link" extra, then the Firebase link, then the
            // install-referrer link, then the intent's data URI.
            if (intent != null && intent.hasExtra("deep_link")) {
                data = Uri.parse(intent.getStringExtra("deep_link") ?: "")
            } else if (firebaseDeepLink != null) {
                data = firebaseDeepLink
            } else if (installReferrerDeepLink != null) {
                // Check if Referrer deep link has been executed at least once before.
                // If not we execute it once otherwise use the info from the Intent.
                val referrerDeepLink = persistentDataService.getString(DATASTORE_KEY_REFERRER_DEEP_LINK, null)
                // The referrer link runs once per distinct value: if "X" was stored, "X" falls
                // back to intent data, while a new "Y" is stored and executed.
                if (referrerDeepLink != installReferrerDeepLink) {
                    persistentDataService.putString(DATASTORE_KEY_REFERRER_DEEP_LINK, installReferrerDeepLink)
                    data = Uri.parse(installReferrerDeepLink)
                } else {
                    data = intent?.data
                }
            } else {
                data = intent?.data
            }
            if (data != null) {
                logger.info { "Executing deep link: $data" }
                actionUrlManager.handleActionUrl(ActionUrl(data))
            }
        } catch (e: Exception) {
            logger.error { "Error parsing deep link: ${e.message}" }
        }
    }

    override suspend fun openContent(params: OpenContentParams, extras: Bundle?): Boolean {
        // Navigation is moved onto the main dispatcher because callers may be on another thread;
        // the result is true in every case.
        withContext(dispatcherProvider.main) {
            navController.navigate(LoginNavigationFactory.openContent(params, extras))
        }
        return true
    }

    // Asks for the notification permission and registers only when the view model reports consent.
    suspend fun registerForPushes() {
        pushPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        // Registration waits for consent after the permission request and stops if consent is
        // refused.
        if (!viewModel.awaitPushConsent()) {
            return
        }
        pushManager.registerForPushes()
    }

    /**
     * Returning true marks the preference as handled here; false leaves other keys to the default
     * preference handling.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean =
        when (pref.key) {
            // Keys are compared with resource strings read at call time.
            getString(ButtonResources.preferenceLogin) -> {
                navController.navigate(LoginNavigationFactory.login())
                true
            }

            getString(ButtonResources.preferenceUpdate) -> {
                navController.navigate(LoginNavigationFactory.update())
                true
            }
            else -> false
        }

    /**
     * KLogging supplies the logger used throughout the activity.
     */
    companion object : KLogging() {
        private const val ERROR_DIALOG_PREFIX = "error_"
        /**
         * Persistent key that remembers the last executed install-referrer deep link.
         */
        private const val DATASTORE_KEY_REFERRER_DEEP_LINK = "referrer_deeplink"
    }
}
