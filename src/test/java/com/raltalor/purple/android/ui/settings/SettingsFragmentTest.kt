/*
 * Starts the whole app through AppHarness with a server that answers the status request, waits for
 * home, opens settings, and then works the preferences the way a user would. Each check is made
 * where the effect lands: the settings store that AppModule provides, the consent platform, the
 * content manager's storages, package rows and files, or the about screen that replaces settings.
 * The content manager is lazy, so it is only looked up when a test first touches storage; the
 * storage test seeds a package and its file before opening settings, so the screen finds content
 * to move.
 */
package com.raltalor.purple.android.ui.settings

import android.os.Environment
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.raltalor.purple.android.AppHarness
import com.raltalor.purple.android.AppHarness.destination
import com.raltalor.purple.android.AppHarness.idleUntil
import com.raltalor.purple.android.AppHarnessTest
import com.raltalor.purple.android.AppModule
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.R
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.ui.about.AppInfoFragment
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** The settings and about screens of the started app, as AppComponents injects them. */
class SettingsFragmentTest : AppHarnessTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val settings = AppModule.provideSettingsStore(app)
    private val content by lazy { AndroidContentManager.getInstance(app) }

    /**
     * Goes two levels down, to the primary navigation fragment of the activity's primary
     * navigation fragment, which is the destination currently shown; each !! fails the test if a
     * level is missing.
     */
    private fun MainActivity.shown() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    private fun open(): SettingsFragment {
        // The STATUS_OK body answers the app status request so startup can get to home.
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        // Navigation to settings is only issued after startup has reached home.
        idleUntil { activity.destination() == R.id.home }
        activity.navController.navigate(R.id.settings)
        // Idling runs the navigation transaction, so shown() returns the new fragment and not
        // home.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.shown() as SettingsFragment
    }

    @Test
    fun issueCountAndTrackingOptOutReachTheirManagers() {
        val fragment = open()
        assertEquals("Settings", (fragment.requireActivity() as MainActivity).supportActionBar!!.title)

        // the cleanup manager reads the count from the settings store
        val count = fragment.findPreference<IssueCleanupIssueCountPreference>(app.getString(R.string.preference_issue_cleanup_issue_count_key))!!
        // Calls the fragment's dialog hook directly instead of clicking, then idles so the dialog
        // fragment is added.
        fragment.onDisplayPreferenceDialog(count)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog fragment is added to the settings fragment's parent manager; single() fails
        // if none or more than one exists.
        val dialog = fragment.parentFragmentManager.fragments.filterIsInstance<IssueCleanupIssueCountDialogFragment>().single()
        (dialog.dialog as AlertDialog).findViewById<EditText>(android.R.id.edit)!!.setText("5")
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The typed "5", confirmed with the positive button, must be stored as an int under the
        // same key; the default 0 is returned only if nothing was stored.
        assertEquals(5, settings.getIntResource(R.string.preference_issue_cleanup_issue_count_key, 0))

        // the default consent platform follows the tracking switch
        val tracking = fragment.findPreference<SwitchPreference>(app.getString(R.string.TRACKING_ENABLED_KEY))!!
        // The switch starts checked, so one click turns it off, after which a new default platform
        // reports NOT_GRANTED for any purpose, here "any".
        tracking.performClick()
        assertEquals(false, tracking.isChecked)
        assertEquals(ConsentStatus.NOT_GRANTED, fragment.consentManagementPlatformFactory.createConsentManagementPlatform().getConsentStatus("any"))
    }

    @Test
    fun moveAndDeleteAllContentWithProgress() {
        val sdCard = app.getExternalFilesDir(null)!!
        // Marks the app's external files directory as removable and mounted, so refresh() then
        // reports a second, removable storage.
        ShadowEnvironment.setExternalStorageRemovable(sdCard, true)
        ShadowEnvironment.setExternalStorageState(sdCard, Environment.MEDIA_MOUNTED)
        runBlocking { content.refresh() }
        // The first storage listed is taken as internal; single { isRemovable } also checks that
        // exactly one removable storage exists.
        val internal = runBlocking { content.getStorages() }.first()
        val external = runBlocking { content.getStorages() }.single { it.isRemovable }
        // The INSTALLED row and the page file written under its directory give the move both a
        // database entry and a file to carry over.
        runBlocking { content.addPackage(internal, ContentPackage("p_i1", 1, null, "", PackageInstallState.INSTALLED, null)) }
        File(content.getPackageDirectory(internal, "p_i1"), "page.html").apply { parentFile!!.mkdirs() }.writeText("page")
        val fragment = open()

        // the storage preference lists both storages and stores the choice for the downloads
        val storage = fragment.findPreference<StoragePreference>(app.getString(R.string.preferenceDefaultStorage))!!
        // Entry values list the storage ids in the content manager's order, internal first.
        assertEquals(listOf(internal.id, external.id), storage.entryValues.toList())
        storage.value = external.id
        // Setting the value writes it straight to the store under the same key, which is where
        // downloads read their target.
        assertEquals(external.id, settings.getStringResource(R.string.preferenceDefaultStorage, ""))

        // moving: the progress dialog shows while the files go to the SD card, then closes
        val move = fragment.findPreference<MoveContentPreference>(app.getString(R.string.move_content_key))!!
        // callChangeListener starts the move as picking a storage would, with no dialog to click.
        move.callChangeListener(external.id)
        val fragments = fragment.requireActivity().supportFragmentManager
        // Running the pending transactions adds the progress dialog before it is looked up by tag.
        fragments.executePendingTransactions()
        assertEquals(true, fragments.findFragmentByTag(MoveContentProgressDialogFragment.TAG) != null)
        // The progress dialog going away marks the end of the move.
        idleUntil { fragments.findFragmentByTag(MoveContentProgressDialogFragment.TAG) == null }
        assertEquals("page", File(content.getPackageDirectory(external, "p_i1"), "page.html").readText())
        assertEquals(false, content.getPackageDirectory(internal, "p_i1").exists())
        // The move is complete only when the file is readable on external storage, the internal
        // directory is gone and the row's storageId points at external.
        assertEquals(external.id, runBlocking { content.getPackage("p_i1") }!!.storageId)

        // deleting all: package rows and files are gone when the dialog closes
        fragment.findPreference<DeleteContentPreference>(app.getString(R.string.delete_content_key))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // As with the move, the delete dialog's removal is the signal that deletion has finished.
        idleUntil { fragments.findFragmentByTag(DeleteContentProgressDialogFragment.TAG) == null }
        assertEquals(emptyList<ContentPackage>(), runBlocking { content.getPackages() })
        assertEquals(false, content.getPackageDirectory(external, "p_i1").exists())
    }

    @Test
    fun theLegalNoticesListTheNoticesAndVersions() {
        val fragment = open()
        fragment.findPreference<Preference>(app.getString(R.string.preference_legal_notices))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The legal notices click navigates, so the shown destination is now the about fragment.
        val about = (fragment.requireActivity() as MainActivity).shown() as AppInfoFragment
        val text = about.requireView().findViewById<TextView>(android.R.id.text1).text.toString()
        // The whole text is passed as the failure message, so a missing line prints what was
        // actually shown.
        assertTrue(text, text.contains("Kiosk: 1.0.0 (1)"))
        assertTrue(text, text.contains("Facebook SDK for Android\nhttps://github.com/facebook/facebook-android-sdk"))
    }
}
