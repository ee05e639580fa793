package app.issuecontent

import com.raltalor.purple.android.kiosk.DefaultKioskManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager

/**
 * Binds the kiosk's implementations to the types the app asks for.
 */
object KioskProviders {

    @JvmStatic
    fun provideIssueContentManager(manager: PurpleIssueContentManager): IssueContentManager = manager

    @JvmStatic
    fun provideIssueDownloadController(manager: PurpleIssueCleanupManager): IssueDownloadController = manager

    @JvmStatic
    fun provideKioskManager(manager: DefaultKioskManager): KioskManager = manager
}
