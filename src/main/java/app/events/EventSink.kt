package app.events

/**
 * Sink for events that are kept until they are acknowledged
 */
interface EventSink {

    /**
     * Dispatches a new [AppEvent]
     */
    fun dispatch(event: AppEvent)

    /**
     * All [AppEvent]s that were dispatched but have not yet been acknowledged
     */
    fun getEvents(): List<AppEvent>

    /**
     * Acknowledges events, preventing them from appearing in future calls to [getEvents].
     *
     * @param eventIds ids of the events that should no longer be returned.
     */
    fun acknowledge(eventIds: List<String>)
}
