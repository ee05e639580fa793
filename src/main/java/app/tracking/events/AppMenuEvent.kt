/*
 * Tracking event sent under the fixed key APP_MENU, adding no parameters.
 */
package app.tracking.events

class AppMenuEvent : KeyedTrackingEvent(APP_MENU_EVENT) {
    companion object {
        private const val APP_MENU_EVENT = "APP_MENU"
    }
}
