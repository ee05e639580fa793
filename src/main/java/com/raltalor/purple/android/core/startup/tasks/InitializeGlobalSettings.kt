/*
 * Wraps the current default uncaught-exception handler in CrashLoggingHandler, which logs the
 * error through CrashReportManager and then passes it to the wrapped handler, if there is one.
 * When the default handler already is a CrashLoggingHandler the task returns, so running it twice
 * does not stack two loggers.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.core.startup.StartupTask

/**
 * Process-wide settings: an uncaught exception is logged through [CrashReportManager] before the
 * handler that was in place (the platform's, which ends the process) takes it.
 */
object InitializeGlobalSettings : StartupTask("InitializeGlobalSettings") {

    override suspend fun performInitialization() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous is CrashLoggingHandler) {
            return
        }
        Thread.setDefaultUncaughtExceptionHandler(CrashLoggingHandler(previous))
    }

    private class CrashLoggingHandler(
        private val next: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            CrashReportManager.instance.logException("Uncaught exception in thread ${thread.name}", error)
            next?.uncaughtException(thread, error)
        }
    }
}
