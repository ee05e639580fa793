/*
 * Schedules the show and hide runnables on a main-looper Handler and records when the indicator
 * appeared, so setProgressVisible can defer a hide.
 */
package com.raltalor.purple.android.commons.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Shows a progress indicator only when the work takes longer than [delayMs], and then keeps it for
 * at least [minShowMs]. [callback] gets true to show and false to hide; it runs on the main thread.
 */
class ProgressTimeLatch(
    private val delayMs: Long,
    private val minShowMs: Long,
    private val callback: (Boolean) -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())

    private var shownAt = 0L

    private var shown = false

    private val show = Runnable {
        shown = true
        shownAt = SystemClock.uptimeMillis()
        callback(true)
    }

    private val hide = Runnable {
        shown = false
        callback(false)
    }

    fun setProgressVisible(visible: Boolean) {
        // Pending runnables are cancelled first, so if the work finishes within delayMs the show
        // never runs and nothing appears.
        handler.removeCallbacks(show)
        handler.removeCallbacks(hide)
        if (visible) {
            if (!shown) handler.postDelayed(show, delayMs)
        } else if (shown) {
            // E.g. shown at 1000 with minShowMs 500: a hide requested at 1200 is posted 300 ms
            // later.
            val remaining = shownAt + minShowMs - SystemClock.uptimeMillis()
            if (remaining > 0) handler.postDelayed(hide, remaining) else hide.run()
        }
    }
}
