// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here:
// screens and custom events are recorded in memory while analytics is enabled.
package com.urbanairship.analytics

import com.urbanairship.PrivacyManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only the ANALYTICS privacy feature is checked here; the SDK also drops screens and events when
 * the config's analyticsEnabled is false.
 */
class Analytics(private val privacyManager: PrivacyManager) {

    val screens: MutableList<String> = CopyOnWriteArrayList()

    val events: MutableList<CustomEvent> = CopyOnWriteArrayList()

    fun trackScreen(screen: String?) {
        if (screen != null && privacyManager.isEnabled(PrivacyManager.Feature.ANALYTICS)) screens += screen
    }

    fun addEvent(event: CustomEvent) {
        if (privacyManager.isEnabled(PrivacyManager.Feature.ANALYTICS)) events += event
    }
}

class CustomEvent private constructor(val eventName: String, val properties: Map<String, String>, val eventValue: Double?) {

    class Builder(private val eventName: String) {
        private val properties = LinkedHashMap<String, String>()
        private var value: Double? = null
        fun addProperty(name: String, value: String) = apply { properties[name] = value }
        fun setEventValue(value: Double) = apply { this.value = value }
        fun build() = CustomEvent(eventName, properties, value)
    }

    companion object {
        @JvmStatic
        fun newBuilder(eventName: String) = Builder(eventName)
    }
}
