/*
 * Carries the web destination's arguments to and from a Bundle: toBundle writes every field under
 * a key equal to its name, and fromBundle reads the same keys back with the same defaults, so a
 * round trip gives an equal instance.
 */
package com.raltalor.purple.android.ui.web

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the web destinations (home, library, store, issues, web): the page [url], the
 * action URL it came from, its title, and how it is shown. An embedded page has no toolbar; one
 * opened in a window has it, with a back button.
 */
data class WebFragmentArgs(
    val url: String,
    val originalUrl: String? = null,
    val title: String? = null,
    val titleBar: Boolean = true,
    val appLogo: Boolean = false,
    val statusBar: Boolean = true,
    val controls: Boolean = false,
    val openInWindow: Boolean = false,
    val hideToolbar: Boolean = true
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("url", url)
        putString("originalUrl", originalUrl)
        putString("title", title)
        putBoolean("titleBar", titleBar)
        putBoolean("appLogo", appLogo)
        putBoolean("statusBar", statusBar)
        putBoolean("controls", controls)
        putBoolean("openInWindow", openInWindow)
        putBoolean("hideToolbar", hideToolbar)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs {
            // The class loader is set before any read, so values in the bundle unpack with this
            // app's classes.
            bundle.classLoader = WebFragmentArgs::class.java.classLoader
            // url is the only required key: an absent url throws IllegalArgumentException with the
            // given message. Every other key falls back to its constructor default, e.g. a bundle
            // holding only url gives hideToolbar true and openInWindow false.
            return WebFragmentArgs(
                url = requireNotNull(bundle.getString("url")) { "Required argument \"url\" is missing" },
                originalUrl = bundle.getString("originalUrl"),
                title = bundle.getString("title"),
                titleBar = bundle.getBoolean("titleBar", true),
                appLogo = bundle.getBoolean("appLogo", false),
                statusBar = bundle.getBoolean("statusBar", true),
                controls = bundle.getBoolean("controls", false),
                openInWindow = bundle.getBoolean("openInWindow", false),
                hideToolbar = bundle.getBoolean("hideToolbar", true)
            )
        }
    }
}
