package navigation

import android.content.Intent

/**
 * Provides resources used by the navigation.
 */
interface ResourceProviderImpl {

    /**
     * Returns the internal Intent used to start the app.
     */
    fun provideIntent(): Intent
}
