package com.raltalor.purple.android.ui.settings

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import app.content.storage.DownloadableIssueService
import com.raltalor.purple.android.kiosk.OpenContentParams
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.ui.KioskMembersInjector
import com.raltalor.purple.android.ui.about.AppInfoFragment
import com.raltalor.purple.android.ui.about.AppInfoInjector
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.model.Notice
import java.io.File
import kotlinx.coroutines.runBlocking
import navigation.NavigationManager
import org.robolectric.shadows.ShadowEnvironment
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
            injectSettings(settingsFragment)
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

    private val content by lazy { AndroidContentManager.getInstance(app) }
    private val helper by lazy { PreferenceHelper(settings) }

    /** What AppComponents' activity component injects into the preferences and dialogs. */
    private fun injectSettings(target: Any) {
        when (target) {
            is TrackingPreference -> { TrackingPreferenceInjector.injectPreferenceHelper(target, helper); TrackingPreferenceInjector.injectTrackingManager(target, tracking) }
            is StoragePreference -> {
                StoragePreferenceInjector.injectStorageConfig(target, settings); StoragePreferenceInjector.injectPreferenceHelper(target, helper)
                StoragePreferenceInjector.injectContentStorage(target, content); StoragePreferenceInjector.injectDownloadableIssueService(target, issues)
            }
            is MoveContentPreference -> { MoveContentPreferenceInjector.injectContentStorage(target, content); MoveContentPreferenceInjector.injectDownloadableIssueService(target, issues) }
            is DeleteContentPreference -> { DeleteContentPreferenceInjector.injectContentStorage(target, content); DeleteContentPreferenceInjector.injectDownloadableIssueService(target, issues) }
            is IssueCleanupPreference -> { IssueCleanupPreferenceInjector.injectPreferenceHelper(target, helper); IssueCleanupPreferenceInjector.injectIssueCleanupManager(target, downloads) }
            is IssueCleanupIssueCountPreference -> { IssueCleanupIssueCountPreferenceInjector.injectPreferenceHelper(target, helper); IssueCleanupIssueCountPreferenceInjector.injectIssueCleanupManager(target, downloads) }
            is MoveContentProgressDialogFragment -> MoveContentProgressDialogInjector.injectViewModelFactory(target,
                ViewModelFactory(MoveContentProgressDialogViewModelFactory.create({ content }, { issues })))
            is DeleteContentProgressDialogFragment -> DeleteContentProgressDialogFragmentInjector.injectViewModelFactory(target,
                ViewModelFactory(DeleteContentProgressDialogViewModelFactory.create({ kiosk }, { content }, { issues })))
            is AppInfoFragment -> {
                KioskMembersInjector.injectTracker(target, tracking)
                AppInfoInjector.injectKioskContext(target, kioskContext); AppInfoInjector.injectPresenterRegistry(target, presenters)
                AppInfoInjector.injectAppMenuManager(target, menu)
            }
        }
    }

    /** Runs the main looper until [done] holds (the content manager works on the IO threads). */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("not done")
    }

    @Test
    fun moveAndDeleteAllContentWithProgress() {
        val sdCard = app.getExternalFilesDir(null)!!
        ShadowEnvironment.setExternalStorageRemovable(sdCard, true)
        ShadowEnvironment.setExternalStorageState(sdCard, Environment.MEDIA_MOUNTED)
        val internal = runBlocking { content.getStorages() }.first()
        val external = runBlocking { content.getStorages() }.single { it.isRemovable }
        runBlocking { content.addPackage(internal, ContentPackage("p_i1", 1, null, "", PackageInstallState.INSTALLED, null)) }
        File(content.getPackageDirectory(internal, "p_i1"), "page.html").apply { parentFile!!.mkdirs() }.writeText("page")
        val fragment = open()

        // the storage preference lists both storages and stores the choice for the downloads
        val storage = fragment.findPreference<StoragePreference>(app.getString(R.string.preferenceDefaultStorage))!!
        assertEquals(listOf(internal.id, external.id), storage.entryValues.toList())
        storage.value = external.id
        assertEquals(external.id, settings.getStringResource(R.string.preferenceDefaultStorage, ""))

        // moving: the progress dialog shows while the files go to the SD card, then closes
        val move = fragment.findPreference<MoveContentPreference>(app.getString(R.string.move_content_key))!!
        move.callChangeListener(external.id)
        val fragments = fragment.requireActivity().supportFragmentManager
        fragments.executePendingTransactions()
        assertEquals(true, fragments.findFragmentByTag(MoveContentProgressDialogFragment.TAG) != null)
        idleUntil { fragments.findFragmentByTag(MoveContentProgressDialogFragment.TAG) == null }
        assertEquals("page", File(content.getPackageDirectory(external, "p_i1"), "page.html").readText())
        assertEquals(false, content.getPackageDirectory(internal, "p_i1").exists())
        assertEquals(external.id, runBlocking { content.getPackage("p_i1") }!!.storageId)

        // deleting all: package rows and files are gone when the dialog closes
        fragment.findPreference<DeleteContentPreference>(app.getString(R.string.delete_content_key))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { fragments.findFragmentByTag(DeleteContentProgressDialogFragment.TAG) == null }
        assertEquals(emptyList<ContentPackage>(), runBlocking { content.getPackages() })
        assertEquals(false, content.getPackageDirectory(external, "p_i1").exists())
    }

    @Test
    fun aboutScreenListsNoticesAndVersions() {
        val about = AppInfoFragment()
        val activity = Robolectric.buildActivity(HostActivity::class.java).also {
            it.get().purpleActivityComponent = HostActivity.component(::injectSettings)
        }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, about).commitNow()
        val text = about.requireView().findViewById<TextView>(android.R.id.text1).text.toString()
        assertEquals(true, text.contains("Kiosk: 1.0 (7)"))
        assertEquals(true, text.contains("OkHttp\nhttps://square.github.io/okhttp/\nCopyright Square\nApache Software License 2.0"))
    }

    private val kioskContext = object : KioskContext(app) {
        override val notices = listOf(Notice("OkHttp", "https://square.github.io/okhttp/", "Copyright Square", ApacheSoftwareLicense20()))
        override val noticeMap = mapOf("Kiosk" to "1.0 (7)")
        override suspend fun initialize() = Unit
        override suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle?) = false
    }

    private val presenters = object : NavigationManager {
        override fun getPresenter(name: String): ContentPresenter? = null
        override fun registerPresenter(presenter: ContentPresenter) = Unit
    }

    private val issues = object : DownloadableIssueService {
        override suspend fun getIssue(id: String): Issue? = null
        override suspend fun getIssuesByIds(ids: List<String>) = emptyList<Issue>()
        override suspend fun getIssueByAlias(alias: String): Issue? = null
        override suspend fun getIssueByExternalId(externalId: String): Issue? = null
        override suspend fun getIssues(ids: List<String>) = emptyList<Issue>()
        override suspend fun loadIssueById(id: String): Issue? = null
        override suspend fun loadIssueByAlias(alias: String): Issue? = null
        override suspend fun loadIssueByExternalId(externalId: String): Issue? = null
    }

    private val kiosk = object : KioskManager {
        override suspend fun deleteIssue(issue: Issue, silent: Boolean) = Unit
        override fun onCreate() = Unit
        override suspend fun clearIssues() = Unit
        override fun sync() = Unit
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
