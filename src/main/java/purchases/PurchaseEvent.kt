/*
 * Tracking event for a purchase. Extra parameters are copied onto the base event, and price is
 * exposed under two more names.
 */
package purchases

import com.raltalor.purple.android.tracking.TrackingEvent

/**
 * A purchase under [eventKey]: its [price] in [currency] (ISO 4217), with its parameters.
 */
open class PurchaseEvent(
    eventKey: String,
    val price: Double,
    val currency: String,
    parameters: Map<String, String> = emptyMap(),
) : TrackingEvent(eventKey) {
    /**
     * Runs after TrackingEvent's constructor. An empty map adds nothing.
     */
    init {
        parameters.forEach { (key, value) -> addParameter(key, value) }
    }

    /** The purchase amount (the price). */
    val amount: Double
        get() = price

    /** The event value (the price). */
    val value: Double
        get() = price
}
