package app.sharing

import android.app.Activity
import android.content.Intent
import androidx.core.app.ShareCompat
import com.raltalor.purple.android.R.string as StringResources

/**
 * Creates an intent for sharing the given text.
 */
object ShareIntentFactory {

    /**
     * Creates an intent for sharing the given text.
     *
     * @param sharingText The text to share.
     * @param activity The activity the intent is built from.
     * @return The chooser intent that should be used to share the text.
     */
    @JvmStatic
    fun createShareIntent(sharingText: String, activity: Activity): Intent {
        // The send intent is wrapped in the system chooser, so the user picks the target app each
        // time. Subject and chooser title come from string resources.
        return ShareCompat.IntentBuilder.from(activity)
            .setSubject(activity.getString(StringResources.share_subject))
            .setText(sharingText)
            .setChooserTitle(StringResources.share_chooser_title)
            .setType("text/plain")
            .createChooserIntent()
    }
}
