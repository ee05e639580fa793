/*
 * Holds a nullable error, where null means success. Only the two factories can create an instance,
 * so a failure always carries an error.
 */
package events

/**
 * Outcome of a resources update: success, or failure with its error.
 */
class ResourcesUpdateResult private constructor(private val error: Exception?) {

    fun isSuccess(): Boolean = error == null

    fun getError(): Exception? = error

    override fun toString(): String = if (error == null) "ResourcesUpdateResult(success)" else "ResourcesUpdateResult(failure=$error)"

    companion object {
        /**
         * JvmStatic lets Java call ResourcesUpdateResult.success() without going through
         * Companion.
         */
        @JvmStatic
        fun success(): ResourcesUpdateResult = ResourcesUpdateResult(null)

        @JvmStatic
        fun failure(error: Exception): ResourcesUpdateResult = ResourcesUpdateResult(error)
    }
}
