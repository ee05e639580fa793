/*
 * Concrete TrackedEvent whose parameters live in an insertion-ordered map that is exposed
 * read-only through parameters.
 */
package com.raltalor.purple.android.tracking

/**
 * An event with a fixed key and parameters added in order.
 */
open class TrackingEvent(private val eventKey: String) : TrackedEvent {

    /**
     * LinkedHashMap keeps parameters in the order they were added, which toString shows. Adding an
     * existing key replaces its value but keeps its position.
     */
    private val eventParameters = LinkedHashMap<String, String>()

    override fun eventName(): String = eventKey

    override val parameters: Map<String, String>
        get() = eventParameters

    /**
     * A null value is left out.
     */
    fun addParameter(key: String, value: String?) {
        if (value != null) {
            eventParameters[key] = value
        }
    }

    /**
     * Uses the runtime class name, so subclasses print under their own name.
     */
    override fun toString(): String = "${javaClass.simpleName}[$eventKey, $eventParameters]"
}
