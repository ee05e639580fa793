package errors

import java.util.concurrent.atomic.AtomicInteger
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
        val id: Int = nextId.incrementAndGet()

        override fun toString(): String = "ConfigLoadError(id=$id, filename=$filename, error=${error.message})"

        private companion object {
            val nextId = AtomicInteger()
        }
    }
}
