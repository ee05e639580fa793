/*
 * Logs each config load error to the crash reporter and also publishes it on a shared flow that UI
 * code can collect.
 */
package com.raltalor.purple.android.ui.errors

import com.raltalor.purple.android.app.CrashReportManager
import errors.ErrorReporter
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * TEST-mode reporter: every reported error is also emitted on [errors], so the app can show it.
 * The last errors are replayed to a collector that starts late (e.g. after the activity is created).
 */
class PreviewAppErrorReporter : ErrorReporter {

    /**
     * Replays up to 16 errors. A 17th error pushes out the oldest, so tryEmit never suspends or
     * fails, even with no collector.
     */
    private val errorFlow = MutableSharedFlow<ErrorReporter.ConfigLoadError>(
        replay = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val errors: SharedFlow<ErrorReporter.ConfigLoadError> = errorFlow.asSharedFlow()

    override fun report(error: ErrorReporter.ConfigLoadError) {
        CrashReportManager.logException("Could not load ${error.filename}", error.error)
        errorFlow.tryEmit(error)
    }
}
