/*
 * A single shared ErrorReporter. Its errors flow never emits, and report logs each config load
 * failure.
 */
package reporting

import com.raltalor.purple.android.app.CrashReportManager
import errors.ErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Release builds show no error dialogs: errors go to the crash report only.
 */
object ReleaseAppErrorReporter : ErrorReporter {

    /**
     * emptyFlow completes at once without values, so collectors receive no errors.
     */
    override val errors: Flow<ErrorReporter.ConfigLoadError> = emptyFlow()

    override fun report(error: ErrorReporter.ConfigLoadError) {
        CrashReportManager.logException("Could not load ${error.filename}", error.error)
    }
}
