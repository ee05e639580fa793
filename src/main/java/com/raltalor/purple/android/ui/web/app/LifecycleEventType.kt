/*
 * notifyLifecycleEvent sends the constant's name, e.g. "PAUSED", to the page.
 */
package com.raltalor.purple.android.ui.web.app

/**
 * The lifecycle states of the screen hosting a web view, as `_app` reports them to the page.
 */
enum class LifecycleEventType {
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED
}
