/*
 * A settings screen on the AndroidX preference library that builds its preferences from XML
 * resources, adding a tracking section first only when tracking services exist and no custom
 * consent platform is loaded. Dependencies are injected in onAttach before the superclass call, so
 * they are set by the time onCreatePreferences runs. From onStart it collects storage manager
 * events and recomputes which preferences are visible, with one pass made before any event
 * arrives. Storage settings and legal notices are reached through the nav controller, and the
 * issue count preference opens its own dialog.
 */
package com.raltalor.purple.android.ui.settings

import com.raltalor.purple.android.R.string as StringResources
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
import app.content.storage.StorageManager
import app.issuecontent.IssueDownloadController
import mu.KLogging
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.TaskComponentProvider
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.setActionBarTitle
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import com.raltalor.purple.android.R.string as PreferenceKeys
import navigation.LoginNavigationFactory
import com.raltalor.purple.android.R.xml as PreferenceResources

class SettingsFragment : BaseSettingsFragment(), OnPreferenceStartFragmentCallback {

    @Inject
    lateinit var contentManager: StorageManager

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var consentManagementPlatformFactory: ConsentManagementPlatformFactory

    @Inject
    lateinit var appConfigurationManager: RuntimeConfig

    @Inject
    lateinit var issueCleanupManager: IssueDownloadController

    @Inject
    lateinit var appMenuManager: AppMenuManager

    @Inject
    lateinit var kioskManager: KioskManager

    private lateinit var purpleActivityComponent: AppComponent

    private fun injectComponent(context: Context) {
        // The hosting context must implement TaskComponentProvider, or this cast throws
        // ClassCastException.
        purpleActivityComponent = (context as TaskComponentProvider).taskComponent
        purpleActivityComponent.inject(this)
    }

    /**
     * Does nothing while the preference screen is null, and each lookup uses ?.let, so a key
     * missing from the inflated XML is skipped silently.
     */
    private fun updatePreferenceVisibility(storages: List<Storage>) {
        val preferenceScreen = preferenceScreen
        if (preferenceScreen != null) {
            val isDebugLoggingEnabled = appConfigurationManager.isDebugLoggingEnabled

            // Syncing preference
            preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.preference_sync))
                ?.let {
                    it.isVisible = isDebugLoggingEnabled
                    it.isEnabled = isDebugLoggingEnabled
                }

            // Storage preference
            val displayStorageSettings = storages.size > 1 && isDebugLoggingEnabled
            // Shown only with debug logging on and at least two storages; for example, a single
            // storage keeps it hidden even when debug logging is enabled.
            preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.preference_storage_settings))
                ?.let {
                    it.isVisible = displayStorageSettings
                    it.isEnabled = displayStorageSettings
                }


            // Issue cleanup preference
            val displayIssueCleanupPreference =
                issueCleanupManager.isDownloading()

            // Both cleanup preferences follow isDownloading(); only their visibility changes here,
            // not their enabled state.
            preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.preference_issue_cleanup_days_key))
                ?.let {
                    it.isVisible = displayIssueCleanupPreference
                }
            preferenceScreen.findPreference<Preference>(getString(PreferenceKeys.preference_issue_cleanup_issue_count_key))
                ?.let {
                    it.isVisible = displayIssueCleanupPreference
                }
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        when (preference) {
            is IssueCleanupIssueCountPreference -> {
                // Looking up the tag first keeps a second dialog from stacking on top when the
                // preference is tapped while one is already showing.
                if (parentFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
                    val dialogFragment =
                        IssueCleanupIssueCountDialogFragment.newInstance(preference.key)
                    // The target fragment link lets the dialog reach this fragment; the API is
                    // deprecated, hence the suppression.
                    @Suppress("DEPRECATION")
                    dialogFragment.setTargetFragment(this, 0)
                    dialogFragment.show(parentFragmentManager, DIALOG_FRAGMENT_TAG)
                }
            }
            else -> {
                super.onDisplayPreferenceDialog(preference)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appMenuManager.navigateTo("purple://app/settings/open")
        setActionBarTitle(StringResources.settings_title)
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            // Every event is mapped to Unit because only its arrival matters, and onStart emits
            // one Unit so visibility is set right away instead of waiting for the first event.
            contentManager.events
                .map { /* no-op */ }
                .onStart { emit(Unit) }
                .onEach {
                    // The storage list is re-read on each event rather than cached, so the storage
                    // check always sees the current count.
                    val storages = contentManager.getStorages()
                    updatePreferenceVisibility(storages)
                }
                .collect()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The tracking file is added before the main settings, so its preferences appear at the
        // top of the screen.
        if (trackingManager.hasTrackingServices && !consentManagementPlatformFactory.isCustomPlatformLoaded) {
            addPreferencesFromResource(PreferenceResources.preferences_tracking)
        }
        addPreferencesFromResource(PreferenceResources.preferences_settings)
        // Returning true from the listener marks the click as handled.
        findPreference<Preference>(getString(PreferenceKeys.preference_sync))?.setOnPreferenceClickListener {
            kioskManager.sync()
            true
        }
    }

    override fun onAttach(context: Context) {
        injectComponent(context)
        super.onAttach(context)
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // Keys are compared against string resources, so they must match the keys used in the
        // preference XML; any other key returns false, meaning it is not handled here.
        return when (pref.key) {
            getString(PreferenceKeys.preference_storage_settings) -> {
                findNavController().navigate(LoginNavigationFactory.toStorageSettings())
                true
            }

            getString(PreferenceKeys.preference_legal_notices) -> {
                findNavController().navigate(LoginNavigationFactory.toLegalNotices())
                true
            }

            else -> {
                false
            }
        }
    }

    companion object : KLogging() {
        /**
         * Shared with the duplicate check in onDisplayPreferenceDialog, so the lookup finds
         * dialogs shown under this same tag.
         */
        private const val DIALOG_FRAGMENT_TAG = "android.support.v14.preference.PreferenceFragment.DIALOG"
    }
}
