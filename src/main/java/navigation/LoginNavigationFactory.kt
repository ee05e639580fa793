/*
 * Builds NavDirections for navigation calls. Content, settings and legal notices use a local
 * Directions class that holds a destination id and an argument bundle, while login and update
 * delegate to NavGraphDirections.
 */
package navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.raltalor.purple.android.R
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.OpenContentParams
import resources.NavGraphDirections

/**
 * Directions to the login, update, settings, legal notices and content destinations of the
 * navigation graph.
 */
object LoginNavigationFactory {

    private class Directions(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

    @JvmStatic
    fun openContent(params: OpenContentParams, extras: Bundle?): NavDirections =
        Directions(R.id.content, bundleOf("openContentParams" to params, "optionalExtras" to extras))

    @JvmStatic
    fun login(): NavDirections = actionGlobalLogin(LoginMode.MANUAL_LOGIN)

    @JvmStatic
    fun update(): NavDirections = NavGraphDirections.updateDirections(true)

    @JvmStatic
    fun toStorageSettings(): NavDirections = Directions(R.id.settings)

    @JvmStatic
    fun toLegalNotices(): NavDirections = Directions(R.id.legalNotices)

    @JvmStatic
    fun actionGlobalLogin(loginMode: LoginMode): NavDirections = NavGraphDirections.loginDirections(loginMode)

    /**
     * Gives the same result as actionGlobalLogin, as does the app-start variant below.
     */
    @JvmStatic
    fun createLoginDestination(loginMode: LoginMode): NavDirections = actionGlobalLogin(loginMode)

    @JvmStatic
    fun createAppStartLoginDestination(loginMode: LoginMode): NavDirections = actionGlobalLogin(loginMode)
}
