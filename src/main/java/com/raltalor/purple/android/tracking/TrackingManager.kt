/*
 * Contract for the app-wide tracking front end. init prepares the services, consent handling and
 * config that the other calls rely on. The attribute and event calls are then passed on to the
 * tracking services.
 */
package com.raltalor.purple.android.tracking

import actions.ActionEvent
import app.tracking.events.TrackableEvent
import purchases.PurchaseEvent

/**
 * Sends views, actions, purchases and user attributes to the tracking services the manifest
 * declares, shaped by the tracking config and gated by consent (see [PurpleTrackingManager]).
 */
interface TrackingManager {

    /**
     * Loads the services, follows consent changes and loads the tracking config.
     */
    suspend fun init()

    val hasTrackingServices: Boolean

    fun getTrackingServices(): List<TrackingService>

    /**
     * The value passes to the services together with each attribute's AttributeConfig.
     */
    fun setUserAttribute(key: String, value: String)

    fun setUserAttributeFlag(key: String, value: Boolean)

    fun removeUserAttribute(key: String)

    fun trackViewEvent(viewEvent: TrackableEvent)

    fun trackActionEvent(actionEvent: ActionEvent)

    fun trackPurchaseEvent(purchaseEvent: PurchaseEvent)
}
