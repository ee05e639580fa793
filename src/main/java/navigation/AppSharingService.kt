package navigation

import android.content.Intent

/**
 * Provides resources used by the navigation.
 */
interface AppSharingService {

    /**
     * Returns the Intent that shares the app, or null while no app config is loaded.
     */
    fun getAppShareIntent(): Intent?
}
