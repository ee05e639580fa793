/*
 * Errors come in through report and go out through the errors flow. ConfigLoadError pairs the
 * failing file with its throwable and derives an id from the file name and message.
 */
package errors

import kotlinx.coroutines.flow.Flow

/**
 * Collects errors the user should see (MainActivity shows one dialog per error id).
 */
interface ErrorReporter {

    /**
     * The reported errors, for display.
     */
    val errors: Flow<ConfigLoadError>

    fun report(error: ConfigLoadError)

    /**
     * A configuration file ([filename]) could not be loaded.
     */
    class ConfigLoadError(val filename: String, val error: Throwable) {
        /** The same for the same file failing with the same message, so repeats share one dialog. */
        val id: Int = (filename to error.message).hashCode()

        // Includes the id next to the message, so a logged error can be matched with others that
        // share its id.
        override fun toString(): String = "ConfigLoadError(id=$id, filename=$filename, error=${error.message})"
    }
}
