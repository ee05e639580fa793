/*
 * RESUMED and PAUSED come with every activity change, unlike STARTED and STOPPED, which bracket
 * the whole foreground time.
 */
package com.raltalor.purple.android.lifecycle

/**
 * App lifecycle: STARTED when the app comes to the foreground, STOPPED when it leaves it.
 */
enum class LifecycleEvent {
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
}
