/*
 * Menu models: AppMenu combines the header and footer types of the menu document with a list of
 * entries. Entries compare by their five fields.
 */
package com.raltalor.purple.android.menu

/**
 * The app menu: its entries between an optional header and footer of images.
 */
data class AppMenu(
    val header: NavigationHeader? = null,
    val entries: List<AppMenuEntry> = emptyList(),
    val footer: NavigationFooter? = null,
)

/**
 * One entry of the app menu. [access] is the role rule (`permitAll`, `hasRole('A')`,
 * `hasAnyRole('A','B')` or a comma list of roles); the icons are files of the app resources.
 */
open class AppMenuEntry {
    var title: String? = null
    var targetUrl: String? = null
    var iconUrl: String? = null
    var activeIconUrl: String? = null
    var access: String? = null

    /**
     * The javaClass check means an entry never equals an instance of a subclass, even when every
     * field matches.
     */
    override fun equals(other: Any?): Boolean =
        other is AppMenuEntry && other.javaClass == javaClass && title == other.title && targetUrl == other.targetUrl &&
            iconUrl == other.iconUrl && activeIconUrl == other.activeIconUrl && access == other.access

    /**
     * Hashes the same five fields that equals compares, so equal entries hash alike.
     */
    override fun hashCode(): Int = listOf(title, targetUrl, iconUrl, activeIconUrl, access).hashCode()

    /**
     * Shows only the title and target URL; the icons and access rule are left out.
     */
    override fun toString(): String = "AppMenuEntry(title=$title, targetUrl=$targetUrl)"
}

/**
 * [isLoading] is cleared by every navigation; [hasCurrentIssue] makes the menu offer the current issue.
 */
data class MenuStatus(val hasCurrentIssue: Boolean, val isLoading: Boolean)
