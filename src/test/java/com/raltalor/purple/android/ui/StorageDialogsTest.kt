/*
 * Shows each storage dialog fragment in a HostActivity and clicks its negative button. It then
 * checks the result in the real settings store and in the list of URLs recorded by a fake
 * ActionUrlManager. show() wires the component so either fragment type gets the same action URL
 * manager, content manager and settings. It then builds and sets up the activity, shows the dialog
 * and idles the main looper, so the AlertDialog exists before it is returned. The content manager
 * runs on the app's content manager and connectivity service, but its package mapper throws, so
 * any download attempt ends the test with an error.
 */
package com.raltalor.purple.android.ui

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.content.storage.PackageBundleMapper
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import dispatchers.DefaultDispatcherProvider
import java.util.regex.Pattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

/**
 * The storage dialogs MainActivity shows in kiosk mode, with the app's content manager and settings.
 */
@RunWith(RobolectricTestRunner::class)
class StorageDialogsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val settings = SettingsManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    private val contentManager = PurpleIssueContentManager(
        AndroidContentManager.getInstance(app), settings,
        ConnectivityServiceImpl(app, app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager),
        object : PackageBundleMapper { override fun toRequest(packageBundle: com.raltalor.purple.android.content.manager.database.PackageBundle) = error("no downloads here") },
        DefaultDispatcherProvider()
    )

    /** Records the URLs the dialogs open. */
    private val opened = mutableListOf<String>()
    /**
     * Handles nothing by itself: both handle calls just record the URI string.
     */
    private val actionUrlManager = object : ActionUrlManager {
        override fun addActionUrlHandler(actionUrlHandler: ActionUrlHandler) = Unit
        override fun removeActionUrlHandler(actionUrlHandler: ActionUrlHandler) = Unit
        override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = handleActionUrlAsync(actionUrl)
        // List.add always returns true, so every URL counts as handled.
        override fun handleActionUrlAsync(actionUrl: ActionUrl): Boolean = opened.add(actionUrl.actionUri.toString())
        // No supported patterns and a badge of 0; the dialogs under test are not expected to use
        // these.
        override val supportedActionUrlsFlow: Flow<List<Pattern>> = MutableStateFlow(emptyList())
        override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int> = flowOf(0)
    }

    private fun show(dialog: DialogFragment): AlertDialog {
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        // Assigned before setup(), because the fragment asks the activity for its component while
        // it is being created.
        controller.get().purpleActivityComponent = HostActivity.component { target ->
            when (target) {
                is DefaultStorageMissingDialogFragment -> {
                    DefaultStorageMissingDialogFragment_MembersInjector.injectActionUrlManager(target, actionUrlManager)
                    DefaultStorageMissingDialogFragment_MembersInjector.injectIssueContentManager(target, contentManager)
                    DefaultStorageMissingDialogFragment_MembersInjector.injectStorageConfig(target, settings)
                }
                is ExternalStorageFoundDialogFragment -> {
                    ExternalStorageFoundDialogFragment_MembersInjector.injectActionUrlManager(target, actionUrlManager)
                    ExternalStorageFoundDialogFragment_MembersInjector.injectIssueContentManager(target, contentManager)
                    ExternalStorageFoundDialogFragment_MembersInjector.injectStorageConfig(target, settings)
                }
            }
        }
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show the dialog.
        dialog.show(controller.setup().get().supportFragmentManager, "storage")
        // Idling runs the pending fragment transaction; until then dialog.dialog is null and the
        // cast would fail.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog as AlertDialog
    }

    @Test
    fun choosingInternalStorageMakesItTheDefaultStorage() {
        val dialog = show(ExternalStorageFoundDialogFragment())
        // The negative button of the external-storage dialog is expected to choose internal
        // storage.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // runBlocking because getDefaultStorage suspends; the !! fails the test if there is no
        // default storage.
        val internal = runBlocking { contentManager.getDefaultStorage() }!!
        // The empty fallback cannot equal a storage id, so only a stored preference passes this
        // check.
        assertEquals(internal.id, settings.getStringResource(R.string.preferenceDefaultStorage, ""))
        // Choosing internal storage opens no URL.
        assertTrue(opened.isEmpty())
    }

    @Test
    fun missingStorageOffersTheSettingsAndRemembersTheDismissal() {
        val dialog = show(DefaultStorageMissingDialogFragment())
        // On the missing-storage dialog the negative button opens the settings screen and stores
        // the dismissal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("purple://app/settings/open"), opened)
        // The default is false, so true here means the dialog wrote the flag.
        assertTrue(settings.getBooleanResource(R.string.storageMissingDismissed, false))
    }
}
