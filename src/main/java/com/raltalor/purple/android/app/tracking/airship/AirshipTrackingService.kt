package com.raltalor.purple.android.app.tracking.airship

import action.ActionEvent
import purchase.PurchaseEvent
import android.app.NotificationManager
import android.net.Uri
import app.tracking.events.TrackableEvent
import logging.BaseCompanion
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.push.PushMessage
import com.raltalor.purple.android.tracking.AttributeConfig
import com.raltalor.purple.android.tracking.BaseTrackingService
import com.raltalor.purple.android.tracking.TrackingComponents
import com.raltalor.purple.android.tracking.TrackingConfig
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import com.urbanairship.analytics.i_2
import com.urbanairship.messagecenter.d_2
import com.urbanairship.messagecenter.l_2
import com.urbanairship.messagecenter.r_2
import com.urbanairship.push.notifications.g_2
import de.psdev.licensesdialog.model.Notice
import fcm.FirebasePushForwarder
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.runBlocking
import java.util.regex.Pattern

class AirshipTrackingService(trackingServiceContext: TrackingComponents) :
    BaseTrackingService(trackingServiceContext),
    PushManager.PushListener,
    ActionUrlHandler {

    /**
     * Resolved on first use; accessing it before initializeOnce has run reaches UAirship.O()
     * before takeoff has completed.
     */
    private val airship by lazy { UAirship.O() }

    init {
        trackingServiceContext.pushManager.registerPushListener(this)
    }

    private val _vendorId by lazy { application.getString(R.string.tracking_airship_vendor_id) }
    override val configKey = "airship"

    private var initialized = false

    private var firebaseInitialized = false

    private var currentView: String? = null

    override val name = "Tracking (Airship)"

    private val _versionInfo by lazy {
        application.getString(R.string.tracking_airship_classname) +
                " (" + application.getString(R.string.tracking_airship_version) + ")"
    }

    override val vendorId: String
        get() = _vendorId

    override val versionInfo: String
        get() = _versionInfo

    override val openSourceNotices: Collection<Notice> = listOf()

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: String) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        // A missing or blank name turns the call into a no-op instead of sending an unnamed
        // attribute.
        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.o().v().i(attribute, value).a()
        }
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Int) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.o().v().g(attribute, value).a()
        }
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Float) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.o().v().f(attribute, value).a()
        }
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Long) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.o().v().h(attribute, value).a()
        }
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Boolean) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""
        val group = attributeConfig.attributes["tag_group"] as String? ?: ""

        // Booleans map to tag membership rather than attributes, so both a name and a tag_group
        // are required; true adds the tag, false removes it.
        if (!attribute.isBlank() && group.isNotBlank()) {
            val tagEditor = airship.o().x()

            if (value) {
                tagEditor.a(group, attribute)
            } else {
                tagEditor.f(group, attribute)
            }

            tagEditor.d()
        }
    }

    override fun removeAttribute(key: String, attributeConfig: AttributeConfig) {
        logger.debug { "removeAttribute[key=$key, attributeConfig=${attributeConfig.toString()}" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.o().v().d(attribute).a()
        }
    }

    private suspend fun initialize() {
        val key = application.getString(R.string.app_airship_key)
        val secret = application.getString(R.string.app_airship_secret)

        val config = AirshipConfigOptions.b_2()
            .g0(key).h0(secret)
            .v0(key).w0(secret)
            .n0(trackingServiceContext.configurationManager.configuration.releaseMode == ReleaseMode.RELEASE)
            .E0("*")
            .B0(application.getString(R.string.gcm_default_sender)).s0("notifications_airship")
            .t0(R.drawable.ic_notification).r0(
                ResourcesCompat.getColor(
                    application.resources,
                    R.color.notification_icon_tint,
                    application.theme
                )
            )
            .k0(PrivacyManager.Feature.y)
            .U(true)
            .i0(2)
            .x0(5)
            .Q()

        // Suspends until the ready callback resumes the continuation; if the callback never fires,
        // initializeOnce blocks inside runBlocking indefinitely.
        val airship = suspendCoroutine<UAirship> { continuation ->
            UAirship.P(application, config, AirshipReadyCallback(continuation))
        }

        // The deep link listener is registered on the instance handed to the ready callback, so it
        // is only set once takeoff has completed.
        airship.L {
            handleDeepLink(deepLink = it)
        }
    }

    // Check for Firebase initialization and initialize with default static config if it's missing
    private fun initializeFirebase() {
        if (!firebaseInitialized) {
            synchronized(this) {
                if (!firebaseInitialized) {
                    // An existing FirebaseApp is left alone; the default app is created from
                    // static resources only when none is registered.
                    if (FirebaseApp.getApps(application).isEmpty()) {
                        FirebaseApp.initializeApp(application)
                    }

                    firebaseInitialized = true
                }
            }
        }
    }

    private fun initializeOnce() {
        initializeFirebase()

        // Double-checked locking under the same monitor as initializeFirebase; the flag is set
        // only after initialize() returns, so a throwing initialize leaves it false and the next
        // enable retries.
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    // runBlocking makes enable() wait on the calling thread until Airship reports
                    // ready.
                    runBlocking {
                        initialize()
                    }
                    initialized = true
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        FirebasePushForwarder.forwardNewToken(trackingServiceContext.application, token)
    }

    /**
     * Listens to push messages of Firebase and dispatches them to Airship.
     * @param pushMessage The received remote message containing the data to be sent to Airship for their own internal processing.
     */
    override fun onPushMessageReceived(pushMessage: PushMessage) {
        val rawMessage = pushMessage.rawMessage
        if (rawMessage is RemoteMessage) {
            FirebasePushForwarder.forwardMessage(trackingServiceContext.application, rawMessage)
        }
    }

    override fun disable() {
        // Nothing to switch off before the first enable, since the Airship singleton has not been
        // set up yet.
        if (!initialized) {
            return
        }

        // Only these three features are cleared; the others enabled in enable() stay enabled.
        UAirship.O().z().c(PrivacyManager.Feature.s)
        UAirship.O().z().c(PrivacyManager.Feature.t)
        UAirship.O().z().c(PrivacyManager.Feature.w)
        // Without removal, action URLs would still reach Airship message screens while tracking is
        // off.
        trackingServiceContext.actionUrlManager.removeActionUrlHandler(this)
    }

    override fun enable() {
        // initialize the Airship singleton only when enable is called for the first time
        initializeOnce()

        val context = trackingServiceContext.application
        val channel = g_2(
            "notifications_airship",
            context.getString(R.string.airship_notification_channel_title),
            NotificationManager.IMPORTANCE_DEFAULT
        )

        UAirship.O().z().d(PrivacyManager.Feature.c)
        UAirship.O().z().d(PrivacyManager.Feature.d)
        UAirship.O().z().d(PrivacyManager.Feature.q)
        UAirship.O().z().d(PrivacyManager.Feature.s)
        UAirship.O().z().d(PrivacyManager.Feature.t)
        UAirship.O().z().d(PrivacyManager.Feature.w)

        // Uses the lazily bound instance, which is valid here because initializeOnce ran first.
        val pushSettings = airship.A()
        pushSettings.Z(true)
        pushSettings.B().d(channel)

        // Ties the Airship contact to this app's device id on every enable.
        airship.o().G(trackingServiceContext.deviceIdManager.deviceId)
        trackingServiceContext.actionUrlManager.addActionUrlHandler(this)
    }

    companion object : BaseCompanion() {
        /**
         * Group 1 captures everything after messages/, including further slashes, e.g.
         * ".../messages/abc/def" yields "abc/def".
         */
        private val messagePattern = Pattern.compile("purple://app/airship/messages/(.*)")
    }

    override val supportedActionUrls = MutableStateFlow<List<Pattern>>(
        listOf(
            Pattern.compile("purple://app/airship/messages/all"),
            messagePattern
        )
    )

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        val url = actionUrl.actionUri.toString()
        // The exact "all" URL is checked first because messagePattern would also match it, with
        // "all" as the message id.
        if (url == "purple://app/airship/messages/all") {
            r_2.r().s()
            return true
        }
        val matcher = messagePattern.matcher(url)
        if (matcher.matches()) {
            val messageId = matcher.group(1)
            r_2.r().t(messageId)
            return true
        }
        return false
    }

    override fun trackView(viewEvent: TrackableEvent, viewConfig: TrackingConfig) {
        logger.debug { "trackView[viewEvent=$viewEvent, viewConfig=$viewConfig]" }

        val viewName = viewConfig.properties["name"] as String?
        if (!viewName.isNullOrBlank()) {
            val eventName = applyTemplate(viewName, viewEvent.templateParameters) ?: ""
            if (!eventName.isBlank()) {
                logger.debug { "trackView[viewEvent=$viewEvent, viewConfig=$viewConfig] -> tracking as '$eventName'" }
                airship.g().J(eventName)

                val view = i_2.b_2("View entered").j("view", eventName).k()
                airship.g().q(view)

                // Remembered so later actions carry the last tracked view; it is never cleared.
                currentView = eventName
            }
        }
    }

    override fun trackAction(trackingEvent: ActionEvent, trackingConfig: TrackingConfig) {
        logger.debug { "trackAction[trackingEvent=$trackingEvent, trackingConfig=$trackingConfig]" }

        val actionType = trackingConfig.properties["action"] as String?
        val action = applyTemplate(actionType, trackingEvent.templateParameters) ?: ""
        if (!action.isBlank()) {
            logger.debug { "trackAction[trackingEvent=$trackingEvent, trackingConfig=$trackingConfig] -> tracking as '$action'" }

            val builder = i_2.n(action)
            trackingConfig.attributes.forEach {
                val attributeName = it.key
                val attributeValue = applyTemplate(it.value, trackingEvent.templateParameters) ?: ""

                // Attributes whose template resolves to null or blank are left out rather than
                // sent empty.
                if (!attributeValue.isBlank()) {
                    builder.j(attributeName, attributeValue)
                }
            }

            // add current view as an event attribute
            val view = currentView
            if (view != null) {
                builder.j("view", view)
            }

            val event = builder.k()
            airship.g().q(event)
        }
    }

    override fun trackPurchase(purchaseEvent: PurchaseEvent, purchaseConfig: TrackingConfig) {
        logger.debug { "trackPurchase[purchaseEvent=$purchaseEvent, purchaseConfig=$purchaseConfig]" }

        val eventName = purchaseConfig.properties["action"] as String?
        val action = applyTemplate(eventName, purchaseEvent.templateParameters) ?: ""

        if (!action.isBlank()) {
            logger.debug { "trackPurchase[purchaseEvent=$purchaseEvent, purchaseConfig=$purchaseConfig] -> tracking as '$action'" }

            val builder = i_2.n(action)
            purchaseConfig.attributes.forEach {
                val propertyName = it.key
                val propertyValue = applyTemplate(it.value, purchaseEvent.templateParameters) ?: ""

                if (!propertyValue.isBlank()) {
                    builder.j(propertyName, propertyValue)
                }
            }
            // Purchases additionally carry the event value; actions do not.
            builder.m(purchaseEvent.value)

            val event = builder.k()
            airship.g().q(event)
        }
    }

    /**
     * Only the "all messages" URL has a badge; any other target yields null, meaning no badge
     * flow.
     */
    override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>? = if (targetUrl == "purple://app/airship/messages/all") {
        callbackFlow {
            val inboxMessageManager = r_2.r().k()
            val listener = l_2 {
                sendBadgeCount(this, inboxMessageManager)
            }
            // Emits the current count immediately so collectors do not wait for the first change
            // before showing a badge.
            trySend(inboxMessageManager.p())
            inboxMessageManager.e(listener)
            // Triggers a refresh after the listener is attached, so an update that arrives in
            // between is not missed.
            inboxMessageManager.k()
            // The listener is removed when the collector cancels, so the flow holds no reference
            // afterwards.
            awaitClose {
                inboxMessageManager.y(listener)
            }
        }
    } else {
        null
    }

    private fun sendBadgeCount(scope: ProducerScope<Int>, inboxMessageManager: d_2) {
        // trySendBlocking blocks the listener's thread while the channel buffer is full.
        scope.trySendBlocking(inboxMessageManager.p())
    }

    /**
     * Blocks the caller while the action URL manager handles the link on the main dispatcher;
     * immediate avoids a re-dispatch when already on the main thread.
     */
    private fun handleDeepLink(deepLink: String): Boolean = runBlocking(Dispatchers.Main.immediate) {
        return@runBlocking trackingServiceContext.actionUrlManager.handleActionUrl(
            ActionUrl(
                actionUri = Uri.parse(deepLink),
                data = emptyMap()
            )
        )
    }
}
