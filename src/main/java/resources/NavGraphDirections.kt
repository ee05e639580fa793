/*
 * Each function wraps a destination id in a private NavDirections implementation for navigate()
 * calls, adding a Bundle of arguments where the destination needs one. Destinations without
 * arguments get an empty Bundle.
 */
package resources

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.raltalor.purple.android.R
import com.raltalor.purple.android.entitlement.LoginMode

/**
 * The global directions of the navigation graph (`res/xml/nav_graph.xml`), in the form Safe Args
 * would generate them: each goes to the destination of the same id.
 */
object NavGraphDirections {

    /**
     * The destination id also serves as actionId, so navigating goes straight to that destination.
     * The default Bundle is created anew for each instance.
     */
    private class Directions(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

    fun homeDirections(): NavDirections = Directions(R.id.home)

    fun libraryDirections(): NavDirections = Directions(R.id.library)

    fun storeDirections(): NavDirections = Directions(R.id.store)

    fun issuesDirections(): NavDirections = Directions(R.id.issues)

    /**
     * Every key is put into the Bundle, nulls included. When originalUrl or title is not given,
     * the destination finds the key present but its value null.
     */
    fun webDirections(
        url: String,
        originalUrl: String? = null,
        title: String? = null,
        titleBar: Boolean = true,
        appLogo: Boolean = false,
        statusBar: Boolean = true,
        controls: Boolean = false,
        openInWindow: Boolean = false,
        hideToolbar: Boolean = true,
    ): NavDirections = Directions(
        R.id.web,
        bundleOf(
            "url" to url,
            "originalUrl" to originalUrl,
            "title" to title,
            "titleBar" to titleBar,
            "appLogo" to appLogo,
            "statusBar" to statusBar,
            "controls" to controls,
            "openInWindow" to openInWindow,
            "hideToolbar" to hideToolbar,
        ),
    )

    fun updateDirections(showUpdate: Boolean): NavDirections = Directions(R.id.update, bundleOf("showUpdate" to showUpdate))

    /**
     * bundleOf chooses how to store loginMode from its runtime type. It throws
     * IllegalArgumentException if that type is unsupported.
     */
    fun loginDirections(loginMode: LoginMode): NavDirections =
        Directions(R.id.entitlementLogin, bundleOf("loginMode" to loginMode))
}
