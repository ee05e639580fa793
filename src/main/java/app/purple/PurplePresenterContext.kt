package app.purple

import app.presenter.PresenterContext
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
 * The presenter context of one presenter component.
 */
class PurplePresenterContext(
    override val appMenuManager: AppMenuManager,
    override val trackingManager: TrackingManager,
    override val bookmarkStore: BookmarkStore,
    override val settingsStore: SettingsStore,
    override val actionUrlManager: ActionUrlManager,
    override val bookmarkManager: BookmarkManager,
    override val contentPresenter: ContentPresenter,
    override val rolesStore: RolesStore,
    override val contentStorage: StorageManager,
    override val kioskContext: KioskContext,
    override val kioskManager: KioskManager,
    override val issueContentManager: IssueContentManager,
    override val kioskPurchasesManager: KioskPurchasesManager,
    override val configSource: ConfigSource,
    override val metadataManager: MetadataManager,
    override val pluginManager: PluginManager,
) : PresenterContext
