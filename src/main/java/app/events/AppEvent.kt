/*
 * Events share only a string id, which is the key used to acknowledge them.
 */
package app.events

/**
 * An event kept by an [EventSink] until it is acknowledged by its [id].
 */
interface AppEvent {
    val id: String
}
