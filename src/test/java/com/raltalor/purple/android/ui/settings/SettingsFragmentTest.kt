package com.raltalor.purple.android.ui.settings

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.SwitchPreference
import actions.ActionEvent
import app.issuecontent.IssueDownloadController
import app.tracking.events.TrackableEvent
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory
import com.raltalor.purple.android.config.KeyValueLookup
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.AppMenuEntry
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.menu.MenuStatus
import com.raltalor.purple.android.status.AppStatusChecker
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.tracking.TrackingService
import com.raltalor.purple.android.ui.HostActivity
import com.raltalor.purple.android.ui.PurpleBaseActivity
import issues.Issue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import purchases.PurchaseEvent
import storage.StorageManager

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /** MainActivity's base with the activity component, as the settings screen is hosted. */
    class SettingsHost : PurpleBaseActivity(), HasPurpleActivityComponent {
        override lateinit var purpleActivityComponent: AppComponent
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            appStatusChecker = statusChecker
            super.onCreate(savedInstanceState)
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val graph = CoreGraph(app, server.url("/"))
    private val settings = StorageManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    private val cmpFactory = ConsentManagementPlatformFactory(app, settings, object : KeyValueLookup { override fun lookup(key: String): String? = null })
    private val visited = mutableListOf<String?>()

    @After
    fun tearDown() = server.shutdown()

    private fun open(): SettingsFragment {
        server.enqueue(MockResponse().setResponseCode(500))
        statusChecker = AppStatusChecker(graph.appStatusManager(), graph.resourcesManager)
        val controller = Robolectric.buildActivity(SettingsHost::class.java)
        controller.get().purpleActivityComponent = HostActivity.component { settingsFragment ->
            if (settingsFragment is SettingsFragment) {
                SettingsFragmentInjector.injectContentStorage(settingsFragment, AndroidContentManager.getInstance(app))
                SettingsFragmentInjector.injectTrackingManager(settingsFragment, tracking)
                SettingsFragmentInjector.injectConsentManagementPlatformFactory(settingsFragment, cmpFactory)
                SettingsFragmentInjector.injectRuntimeConfig(settingsFragment, graph.runtimeConfig)
                SettingsFragmentInjector.injectIssueCleanupManager(settingsFragment, downloads)
                SettingsFragmentInjector.injectAppMenuManager(settingsFragment, menu)
            }
        }
        val activity = controller.setup().get()
        return SettingsFragment().also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun issueCountAndTrackingOptOutReachTheirManagers() {
        val fragment = open()
        assertEquals(listOf("purple://app/settings/open"), visited)
        assertEquals("Settings", (fragment.requireActivity() as SettingsHost).supportActionBar!!.title)

        // the cleanup manager reads the count from the settings store
        val count = fragment.findPreference<IssueCleanupIssueCountPreference>(app.getString(R.string.preference_issue_cleanup_issue_count_key))!!
        fragment.onDisplayPreferenceDialog(count)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.parentFragmentManager.fragments.filterIsInstance<IssueCleanupIssueCountDialogFragment>().single()
        (dialog.dialog as AlertDialog).findViewById<EditText>(android.R.id.edit)!!.setText("5")
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, settings.getIntResource(R.string.preference_issue_cleanup_issue_count_key, 0))

        // the default consent platform follows the tracking switch
        val platform = cmpFactory.createConsentManagementPlatform()
        val tracking = fragment.findPreference<SwitchPreference>(app.getString(R.string.TRACKING_ENABLED_KEY))!!
        tracking.performClick()
        assertEquals(false, tracking.isChecked)
        assertEquals(ConsentStatus.NOT_GRANTED, platform.getConsentStatus("any"))
    }

    private val tracking = object : TrackingManager {
        override suspend fun init() = Unit
        override val hasTrackingServices = true
        override fun getTrackingServices(): List<TrackingService> = emptyList()
        override fun setUserAttribute(key: String, value: String) = Unit
        override fun setUserAttributeFlag(key: String, value: Boolean) = Unit
        override fun removeUserAttribute(key: String) = Unit
        override fun trackViewEvent(viewEvent: TrackableEvent) = Unit
        override fun trackActionEvent(actionEvent: ActionEvent) = Unit
        override fun trackPurchaseEvent(purchaseEvent: PurchaseEvent) = Unit
    }

    private val downloads = object : IssueDownloadController {
        override fun startDownload(issueId: String) = Unit
        override fun cancelDownload(issueId: String) = Unit
        override fun isDownloading() = true
        override fun getActiveDownloadCount() = 1
        override fun getRequiredSpace(issue: Issue) = 0L
        override fun isInstalled(issueId: String) = false
        override fun scheduleCleanup(contentId: String) = Unit
        override fun cancelCleanup(contentId: String) = Unit
        override fun onIssueOpened(issueId: String) = Unit
    }

    private val menu = object : AppMenuManager {
        override val menuFlow = MutableStateFlow(AppMenu())
        override val menuStatusFlow = MutableStateFlow(MenuStatus(false, false))
        override val activeEntryFlow = MutableStateFlow<AppMenuEntry?>(null)
        override fun navigateTo(targetUrl: String?) { visited += targetUrl }
        override fun getBadgeCountForTargetUrl(targetUrl: String) = flowOf(0)
    }

    companion object {
        lateinit var statusChecker: AppStatusChecker
    }
}
