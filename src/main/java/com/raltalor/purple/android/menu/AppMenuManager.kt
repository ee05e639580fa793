package com.raltalor.purple.android.menu

/**
 * The app menu (written here with only what the web screens use; the menu part owns it).
 */
interface AppMenuManager {

    /** Marks the menu entry whose target is [targetUrl] as the active one. */
    fun navigateTo(targetUrl: String?)
}
