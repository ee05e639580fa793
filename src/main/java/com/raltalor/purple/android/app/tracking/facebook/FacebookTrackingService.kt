/*
 * Sends action and purchase events to the Facebook SDK's app-events logger and controls the SDK's
 * data collection switches. The first call to enable turns on auto-init, optional debug logging
 * and a one-time deferred app-link fetch that is passed to the action URL manager. Every enable
 * call then turns on advertiser ID collection and automatic event logging, and disable turns them
 * off again. Each tracked event's configured parameters are filled from its attributes through the
 * template and packed into a bundle by buildBundle. The attribute, removal and view callbacks do
 * nothing.
 */
package com.raltalor.purple.android.app.tracking.facebook

import actions.ActionEvent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.raltalor.purple.android.R.bool as ToolbarBoolRes
import com.facebook.applinks.AppLinkData
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.tracking.AttributeConfig
import com.raltalor.purple.android.tracking.BaseTrackingService
import com.raltalor.purple.android.tracking.TrackedEvent
import com.raltalor.purple.android.tracking.TrackingComponents
import com.raltalor.purple.android.tracking.TrackingConfig
import de.psdev.licensesdialog.model.Notice
import com.raltalor.purple.android.R.raw as FacebookRawResources
import com.raltalor.purple.android.R.string as FacebookStringResources
import java.math.BigDecimal
import java.util.Currency
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import de.psdev.licensesdialog.LicenseResolver
import mu.KLogging
import purchases.PurchaseEvent
import app.tracking.events.TrackableEvent

/**
 * The Facebook tracking service.
 *
 * Detects [ActionEvent] and [PurchaseEvent] and sends them to Facebook.
 */
internal class FacebookTrackingService(
    trackingServiceContext: TrackingComponents
) : BaseTrackingService(trackingServiceContext) {

    /**
     * Set by the first enable, so auto-init, debug logging and the deferred app-link fetch happen
     * only once per instance. Disable never clears it.
     */
    private var initialized = false

    /**
     * Created on the first tracked event rather than at construction, then reused for every later
     * event.
     */
    private val appEventsLogger by lazy {
        AppEventsLogger.newLogger(application)
    }

    override val vendorId by lazy {
        application.getString(FacebookStringResources.vendorId)
    }

    override val configKey = "facebook"

    override val name = "Tracking (Facebook)"

    override val versionInfo by lazy {
        val versionName = application.getString(FacebookStringResources.versionName)
        val versionCode = application.getString(FacebookStringResources.versionCode)
        "$versionName ($versionCode)"
    }

    /**
     * Parsed from the raw notices resource once, on the first read of openSourceNotices.
     */
    private val cachedNotices: List<Notice> by lazy {
        application.resources.loadNoticesFromResource(FacebookRawResources.notices)
    }

    @Suppress("unused")
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Boolean) {
        // no action necessary
    }

    @Suppress("unused")
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Float) {
        // no action necessary
    }

    @Suppress("unused")
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Int) {
        // no action necessary
    }

    @Suppress("unused")
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Long) {
        // no action necessary
    }

    @Suppress("unused")
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: String) {
        // no action necessary
    }

    /**
     * Resolves every configured parameter through the template. Values are cut to 100 characters,
     * and keys are cut to 40 and then trimmed, so "  level" becomes "level". A template that gives
     * null stores an empty string. If two keys become equal after cutting, only the value put last
     * stays in the bundle.
     */
    private fun buildBundle(config: TrackingConfig, event: TrackedEvent): Bundle {
        val bundle = Bundle(config.parameters.size)
        for ((key, value) in config.parameters) {
            val resolvedValue = applyTemplate(value, event.attributes).orEmpty()
            val truncatedValue = resolvedValue.truncate(100)
            val truncatedKey =
                key.truncate(40).trim { it <= ' ' }
            bundle.putString(truncatedKey, truncatedValue)
        }
        return bundle
    }

    /**
     * Returns the first truncatedLength characters, or the whole string if it is shorter. An empty
     * string stays empty.
     */
    private fun String.truncate(truncatedLength: Int): String {
        return if (TextUtils.isEmpty(this)) {
            ""
        } else this.substring(0, length.coerceAtMost(truncatedLength))
    }

    /**
     * Only switches collection off. The SDK stays initialized, and a deferred link that was
     * already fetched is not undone.
     */
    override fun disable() {
        FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
    }

    override fun enable() {
        if (!initialized) {
            FacebookSdk.setAutoInitEnabled(true)
            if (application.resources.getBoolean(ToolbarBoolRes.debugLogging)) {
                FacebookSdk.setIsDebugEnabled(true)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)
            }
            // A null result is ignored. Otherwise the target URI becomes an action URL and is
            // handed to the action URL manager.
            AppLinkData.fetchDeferredAppLinkData(application) { appLinkData ->
                if (appLinkData != null) {
                    val uri: Uri? = appLinkData.targetUri
                    // runBlocking holds the SDK callback's thread until the action URL manager has
                    // handled the link on the main dispatcher.
                    runBlocking(Dispatchers.Main.immediate) {
                        if (trackingServiceContext.actionUrlManager.handleActionUrl(uri.toString().toActionUrl())) {
                            logger.debug { "Handled deferred deep link: $uri" }
                        } else {
                            logger.warn { "Did not handle deferred deep link: $uri" }
                        }
                    }
                }
            }
            initialized = true
        }
        // Runs on every enable call, so collection comes back on after a disable.
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
    }

    override val openSourceNotices: Collection<Notice>
        get() = cachedNotices

    @Suppress("unused")
    override fun removeAttribute(key: String, attributeConfig: AttributeConfig) {
        // no action necessary
    }

    /**
     * The event is skipped when the "action" field resolves to null or empty. The name keeps only
     * letters, digits, spaces, underscores and hyphens, and is then cut to 40 characters and
     * trimmed, so "Add to cart!" becomes "Add to cart".
     */
    override fun trackAction(trackingEvent: ActionEvent, trackingConfig: TrackingConfig) {
        val actionName = applyTemplate(
            trackingConfig.fields["action"],
            trackingEvent.attributes
        )
        if (!TextUtils.isEmpty(actionName)) {
            // the event name must only contain alphanumeric characters, underscores, hyphens and spaces
            val processedName = INVALID_NAME_CHARS.matcher(actionName.orEmpty()).replaceAll("")
            val name = processedName.truncate(40).trim { it <= ' ' }
            val bundle = buildBundle(trackingConfig, trackingEvent)
            // If the "value" parameter parses as a number, such as "4.99", it is logged as the
            // value to sum. Anything else, such as "abc" or a missing parameter, logs the event
            // without a value. Because buildBundle takes every parameter, the value also appears
            // as a string in the bundle.
            val valueToSum = applyTemplate(
                trackingConfig.parameters["value"],
                trackingEvent.attributes
            ).orEmpty().toDoubleOrNull()
            if (valueToSum == null) {
                appEventsLogger.logEvent(name, bundle)
            } else {
                appEventsLogger.logEvent(name, valueToSum, bundle)
            }
        }
    }

    override fun trackPurchase(purchaseEvent: PurchaseEvent, purchaseConfig: TrackingConfig) {
        val price = purchaseEvent.amount
        val currency = purchaseEvent.currency
        val bundle = buildBundle(purchaseConfig, purchaseEvent)
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 currency, and the purchase is then not logged.
        appEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), bundle)
    }

    @Suppress("unused")
    override fun trackView(viewEvent: TrackableEvent, viewConfig: TrackingConfig) {
        // no action necessary
    }

    companion object : KLogging() {
        /**
         * Matches any character other than letters, digits, space, underscore and hyphen.
         * trackAction deletes every match.
         */
        private val INVALID_NAME_CHARS = Pattern.compile("[^A-Za-z0-9 _\\-]")

        /**
         * Registers the license with the resolver once, when this class is initialized.
         */
        init {
            LicenseResolver.registerLicense(FacebookPlatformLicense())
        }
    }
}
