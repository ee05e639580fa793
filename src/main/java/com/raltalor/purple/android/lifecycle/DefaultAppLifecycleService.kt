/*
 * Turns activity callbacks into app-wide events on one shared flow. Registering in init means
 * creating the service is enough to start counting. A count of started activities makes STARTED
 * and STOPPED mark the first start and the last stop, while RESUMED and PAUSED pass through for
 * every activity.
 */
package com.raltalor.purple.android.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import lifecycle.AppLifecycleService

/**
 * The app's lifecycle from its activities: the first started activity starts the app, the last
 * stopped one stops it; resume and pause follow the resumed activity.
 */
class DefaultAppLifecycleService(application: Application) : AppLifecycleService, Application.ActivityLifecycleCallbacks {

    /**
     * With 16 spare slots and DROP_OLDEST, tryEmit never fails; a slow collector loses the oldest
     * events first, and late collectors get nothing replayed.
     */
    private val events = MutableSharedFlow<LifecycleEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Example: A starts (0 to 1, STARTED), B starts (1 to 2, nothing), A stops (2 to 1, nothing),
     * B stops (1 to 0, STOPPED).
     */
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun events(): Flow<LifecycleEvent> = events

    override fun onActivityStarted(activity: Activity) {
        // The comparison reads the count before it is raised, so only the move from zero emits.
        if (startedActivities++ == 0) events.tryEmit(LifecycleEvent.STARTED)
    }

    override fun onActivityResumed(activity: Activity) {
        events.tryEmit(LifecycleEvent.RESUMED)
    }

    override fun onActivityPaused(activity: Activity) {
        events.tryEmit(LifecycleEvent.PAUSED)
    }

    override fun onActivityStopped(activity: Activity) {
        // The count is lowered first, so only the move back to zero emits.
        if (--startedActivities == 0) events.tryEmit(LifecycleEvent.STOPPED)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
