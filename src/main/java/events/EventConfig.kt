package events

/**
 * Outcome of a resources update: success, or failure with its error.
 */
class EventConfig private constructor(private val error: Exception?) {

    fun isSuccess(): Boolean = error == null

    fun getError(): Exception? = error

    override fun toString(): String = if (error == null) "EventConfig(success)" else "EventConfig(failure=$error)"

    companion object {
        @JvmStatic
        fun success(): EventConfig = EventConfig(null)

        @JvmStatic
        fun failure(error: Exception): EventConfig = EventConfig(error)
    }
}
