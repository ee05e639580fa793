/*
 * Keeps a weak handle on the activity most recently started or resumed and clears it when that
 * activity stops. getActivity therefore gives the foreground activity or null. The tracker
 * registers itself with the Application on construction, so tracking starts as soon as it is
 * built. Activities started before that are seen only at their next start or resume.
 */
package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the app's activities and knows the one in front (started last and not yet stopped).
 */
class PurpleActivityTracker(application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so holding it never keeps a finished activity in memory; get() may give null once the
     * activity is collected.
     */
    private var current: WeakReference<Activity>? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getActivity(): Activity? = current?.get()

    override fun onActivityStarted(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Identity check: when A opens B, B starts and resumes before A stops, so A's stop must
        // not clear B. Only stopping the tracked activity itself empties current.
        if (current?.get() === activity) {
            current = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
