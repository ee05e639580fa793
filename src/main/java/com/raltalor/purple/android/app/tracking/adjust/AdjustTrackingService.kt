/*
 * Tracking service backed by Adjust. The first enable call starts the SDK with the app token from
 * resources, and disable only acts after such a start. Actions and purchases become Adjust events,
 * using a token taken from the config's token_android option; purchases also carry revenue. Views
 * and attributes are ignored. Deep links from Adjust's callback go through the action URL manager,
 * and links that open the app are passed on to Adjust.
 */
package com.raltalor.purple.android.app.tracking.adjust

import actions.ActionEvent

import purchases.PurchaseEvent

import android.net.Uri
import android.text.TextUtils

import app.tracking.events.TrackableEvent

import mu.KLogging

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnDeeplinkResponseListener
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.R
import com.raltalor.purple.android.tracking.AttributeConfig
import com.raltalor.purple.android.tracking.BaseTrackingService
import com.raltalor.purple.android.tracking.TrackedEvent
import com.raltalor.purple.android.tracking.TrackingComponents
import com.raltalor.purple.android.tracking.TrackingConfig

import de.psdev.licensesdialog.model.Notice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * A tracking service that hands the tracking information over to Adjust.
 */
internal open class AdjustTrackingService(trackingServiceContext: TrackingComponents) :
    BaseTrackingService(trackingServiceContext), OnDeeplinkResponseListener {

    companion object : KLogging()

    override val configKey = "adjust"

    override val name = "Tracking (Adjust)"

    /**
     * Resources are read on first access, not at construction.
     */
    private val lazyVendorId = lazy {
        application.getString(R.string.adjust_vendor_id)
    }

    override val vendorId: String
        get() = lazyVendorId.value

    private val lazyVersionInfo = lazy {
        application.getString(R.string.adjust_sdk_version_name) + " (" + application.getString(R.string.adjust_sdk_version_code) + ")"
    }

    override val versionInfo: String
        get() = lazyVersionInfo.value

    private val lazyNotices = lazy {
        loadNoticesFromResource(application.resources, R.raw.adjust_notices)
    }

    override val openSourceNotices: Collection<Notice>
        get() = lazyNotices.value

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Float) {
        // not supported
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Int) {
        // not supported
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Long) {
        // not supported
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: String) {
        // not supported
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Boolean) {
        // not supported
    }

    override fun removeAttribute(key: String, attributeConfig: AttributeConfig) {
        // not supported
    }

    /**
     * Set by the first enable call, whether or not Adjust was initialized, and never reset.
     */
    private var started = false

    override fun disable() {
        // Before any enable call, disable never calls into Adjust.
        if (started) {
            Adjust.setEnabled(false)
        }
    }

    override fun enable() {
        if (!started) {
            val appToken = application.getString(R.string.adjust_app_token)
            // An empty token skips Adjust.onCreate and logs a warning, but started still becomes
            // true, so later enable calls do not retry.
            if (!TextUtils.isEmpty(appToken)) {
                val isReleaseMode = trackingServiceContext.configurationManager.releaseMode == ReleaseMode.RELEASE
                // The RELEASE mode uses production with WARN logging; every other mode uses
                // sandbox with DEBUG logging.
                val environment = if (isReleaseMode) AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX
                val config = AdjustConfig(application, appToken, environment).apply {
                    setLogLevel(if (isReleaseMode) LogLevel.WARN else LogLevel.DEBUG)
                    // Registers this service so that Adjust calls launchReceivedDeeplink.
                    setOnDeeplinkResponseListener(this@AdjustTrackingService)
                }
                initAdjust(config)
            } else {
                logger.warn { "Invalid app token for Adjust" }
            }
            started = true
        }
        Adjust.setEnabled(true)
    }

    fun initAdjust(config: AdjustConfig) {
        Adjust.onCreate(config)
    }

    override fun launchReceivedDeeplink(deeplink: Uri): Boolean {
        // Blocks the callback thread until the action URL manager finishes on the main dispatcher.
        // The result is inverted: Adjust opens the link itself only when the manager did not
        // handle it.
        return runBlocking(Dispatchers.Main.immediate) {
            !trackingServiceContext.actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(deeplink.toString()), emptyMap()))
        }
    }

    override fun handleDeepLink(uri: Uri?) {
        // Hands the URI that opened the app to Adjust.
        Adjust.appWillOpenUrl(uri, application)
    }

    override fun trackView(viewEvent: TrackableEvent, viewConfig: TrackingConfig) {
        // no op
    }

    override fun trackAction(trackingEvent: ActionEvent, trackingConfig: TrackingConfig) {
        // A null or empty resolved token sends nothing.
        resolveToken(trackingConfig, trackingEvent).takeIf { token -> !TextUtils.isEmpty(token) }?.let { token ->
            trackAdjustEvent(AdjustEvent(token))
        }
    }

    override fun trackPurchase(purchaseEvent: PurchaseEvent, purchaseConfig: TrackingConfig) {
        // Both the token and the currency must be non-blank; for example, price 4.99 with EUR is
        // tracked as revenue 4.99 EUR.
        resolveToken(purchaseConfig, purchaseEvent)?.takeIf { it.isNotBlank() }?.let { token ->
            val amount = purchaseEvent.price
            val currency = purchaseEvent.currency
            if (currency.isNotBlank()) {
                trackAdjustEvent(AdjustEvent(token).apply {
                    setRevenue(amount.toDouble(), currency)
                })
            }
        }
    }

    /**
     * The token_android option must be a String or null, because any other type fails the cast. It
     * goes to applyTemplate together with the event parameters.
     */
    private fun resolveToken(trackingConfig: TrackingConfig, trackingEvent: TrackedEvent): String? = applyTemplate(
        trackingConfig.options["token_android"] as String?, trackingEvent.parameters
    )

    fun trackAdjustEvent(adjustEvent: AdjustEvent) {
        Adjust.trackEvent(adjustEvent)
    }
}
