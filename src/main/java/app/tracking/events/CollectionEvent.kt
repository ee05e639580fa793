/*
 * Builds a tracking event keyed "<type>_COLLECTION", e.g. type "HOME" gives "HOME_COLLECTION".
 */
package app.tracking.events

class CollectionEvent(type: String, additionalParameters: Map<String, String> = emptyMap()) : KeyedTrackingEvent("${type}_COLLECTION") {
    init {
        additionalParameters.forEach {
            addParameter(it.key, it.value)
        }
    }
}
