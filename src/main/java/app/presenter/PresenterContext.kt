/*
 * Bundles the app services and the content presenter, sixteen in all, behind one interface, so a
 * presenter's screen takes a single dependency instead of each service. Every member is a
 * read-only property; the shown implementation takes each one as a constructor value.
 */
package app.presenter

import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.bookmarks.BookmarkManager
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.config.SettingsStore
import com.raltalor.purple.android.entitlement.RolesStore
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.plugin.PluginManager
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.tracking.TrackingManager
import metadata.MetadataManager
import app.content.storage.StorageManager

/**
 * What a content presenter's screens reach of the app: the presenter itself and the app's services.
 */
interface PresenterContext {
    val appMenuManager: AppMenuManager
    val trackingManager: TrackingManager
    val bookmarkStore: BookmarkStore
    val settingsStore: SettingsStore
    val actionUrlManager: ActionUrlManager
    val bookmarkManager: BookmarkManager
    /**
     * The presenter whose screens use this context, listed alongside the shared services.
     */
    val contentPresenter: ContentPresenter
    val rolesStore: RolesStore
    /**
     * The app's StorageManager, exposed under the name contentStorage.
     */
    val contentStorage: StorageManager
    val kioskContext: KioskContext
    val kioskManager: KioskManager
    val issueContentManager: IssueContentManager
    val kioskPurchasesManager: KioskPurchasesManager
    val configSource: ConfigSource
    val metadataManager: MetadataManager
    val pluginManager: PluginManager
}
