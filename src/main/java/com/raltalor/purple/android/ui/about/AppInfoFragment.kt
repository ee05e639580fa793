/*
 * Builds one selectable text of component versions and open-source notices and shows it in a
 * ScrollView made in code. The sources are the kiosk context, two content presenters looked up by
 * name, and the tracking services from the inherited trackingManager. The text is built once per
 * view creation.
 */
package com.raltalor.purple.android.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.ui.BaseTrackedFragment
import de.psdev.licensesdialog.model.Notice
import navigation.PresenterManager

/**
 * The legal notices: the versions of the app's components and the open-source notices of the
 * kiosk, its content presenters and its tracking services.
 */
class AppInfoFragment : BaseTrackedFragment() {

    lateinit var kioskContext: KioskContext

    lateinit var presenterRegistry: PresenterManager

    lateinit var appMenuManager: AppMenuManager

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(requireContext()).apply {
            id = android.R.id.text1
            // setPadding takes pixels, so PADDING is 32 px on every screen density.
            setPadding(PADDING, PADDING, PADDING, PADDING)
            setTextIsSelectable(true)
            text = buildText()
        }
        return ScrollView(requireContext()).apply { addView(text) }
    }

    private fun buildText(): String {
        val services = trackingManager.getTrackingServices()
        // A name with no registered presenter is dropped instead of failing, for example when
        // PurplePresenterManager skipped registration because storytelling is off.
        val presenters = PRESENTERS.mapNotNull { presenterRegistry.getPresenter(it) }
        // Map plus keeps one entry per component, and a later source replaces an earlier version:
        // kiosk core=1.0 followed by a service named core with 2.0 prints the single line "core:
        // 2.0".
        val versions = kioskContext.libraryVersions + presenters.flatMap { it.libraryVersions.toList() } +
            services.associate { it.name to it.versionInfo }
        val notices = kioskContext.notices + presenters.flatMap { it.getNotices() } +
            services.flatMap { it.openSourceNotices }
        return buildString {
            versions.forEach { (component, version) -> append(component).append(": ").append(version).append('\n') }
            // Keeps the first notice of each name, so a notice named by both the kiosk and a
            // presenter appears once, as the kiosk gave it.
            notices.distinctBy { it.name }.forEach { append('\n').append(describe(it)) }
        }
    }

    private fun describe(notice: Notice): String = buildString {
        append(notice.name).append('\n')
        notice.url?.let { append(it).append('\n') }
        notice.copyright?.let { append(it).append('\n') }
        notice.license?.let { append(it.name).append('\n') }
    }

    private companion object {
        const val PADDING = 32
        /**
         * Used as keys in the presenter registry, so they must equal the typeName each presenter
         * registers under.
         */
        val PRESENTERS = listOf("KioskContentPresenter", "ChannelContentPresenter")
    }
}
