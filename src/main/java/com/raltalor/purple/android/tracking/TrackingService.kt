/*
 * Contract each analytics backend implements: identity, version and licence fields for display,
 * and a consent hook that switches the backend on or off, with isEnabled reflecting the result.
 * Typed setAttribute overloads and removeAttribute handle user attributes. Each view, action and
 * purchase call receives the config entry that matches the event.
 */
package com.raltalor.purple.android.tracking

import actions.ActionEvent
import app.tracking.events.TrackableEvent
import com.raltalor.purple.android.consent.ConsentStatus
import de.psdev.licensesdialog.model.Notice
import purchases.PurchaseEvent

/**
 * One analytics backend. Declared in the manifest as meta-data whose name is the implementing class
 * and whose value is this interface's name; the class needs a public constructor taking
 * [TrackingComponents].
 */
interface TrackingService {

    /** Key of this service's entry in the tracking config (merged over "default"). */
    val configKey: String

    val name: String

    /** The consent vendor whose status switches this service on or off. */
    val vendorId: String

    val versionInfo: String

    val openSourceNotices: Collection<Notice>

    /**
     * In BaseTrackingService this is true only after a consent update to granted whose enable call
     * succeeded.
     */
    val isEnabled: Boolean

    fun onConsentUpdated(consentStatus: ConsentStatus)

    /**
     * Every overload carries the attribute's own config so the service can apply its settings; the
     * value's type selects the overload.
     */
    fun setAttribute(key: String, attributeConfig: AttributeConfig, value: String)

    fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Int)

    fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Long)

    fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Float)

    fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Boolean)

    fun removeAttribute(key: String, attributeConfig: AttributeConfig)

    /**
     * The config argument carries the enabled override and the maps whose templates are filled
     * from the event's parameters.
     */
    fun trackView(viewEvent: TrackableEvent, viewConfig: TrackingConfig)

    fun trackAction(trackingEvent: ActionEvent, trackingConfig: TrackingConfig)

    fun trackPurchase(purchaseEvent: PurchaseEvent, purchaseConfig: TrackingConfig)
}
