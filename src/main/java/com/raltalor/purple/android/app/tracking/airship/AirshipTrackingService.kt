/*
 * Connects the app's tracking layer to the Airship SDK. Views, actions and purchases become
 * Airship screen and custom events, and attributes become contact attributes or tags. Push tokens
 * and Firebase messages are also passed to Airship. Takeoff waits until enable() first runs:
 * initializeOnce sets up Firebase if needed, then blocks until Airship's ready callback resumes a
 * suspended coroutine. After that, enable and disable switch privacy-manager features and add or
 * remove this object as the handler for message-center action URLs, while Airship deep links are
 * routed back through the app's action URL manager.
 */
package com.raltalor.purple.android.app.tracking.airship

import android.util.Log
import actions.ActionEvent
import purchases.PurchaseEvent
import android.app.NotificationManager
import android.net.Uri
import app.tracking.events.TrackableEvent
import mu.KLogging
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.R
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
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.messagecenter.Inbox
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.MessageCenter
import com.urbanairship.push.notifications.NotificationChannelCompat
import de.psdev.licensesdialog.model.Notice
import com.urbanairship.push.fcm.AirshipFirebaseIntegration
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
     * Resolved on first use; accessing it before initializeOnce has run reaches UAirship.shared()
     * before takeoff has completed.
     */
    private val airship by lazy { UAirship.shared() }

    /**
     * Registration happens at construction, so push callbacks can arrive before enable() has run;
     * onTokenReceived and onPushReceived do not call initializeOnce.
     */
    init {
        trackingServiceContext.pushManager.registerPushListener(this)
    }

    /**
     * Read from resources on first access and reused after that.
     */
    private val _vendorId by lazy { application.getString(R.string.tracking_airship_vendor_id) }
    override val configKey = "airship"

    /**
     * Becomes true only after takeoff has finished and the deep link listener is installed. It is
     * checked and set under a lock on this, and disable() does nothing while it is false.
     */
    private var initialized = false

    private var firebaseInitialized = false

    /**
     * Holds the last non-blank view name from trackView and is null until the first view. Action
     * events add it as their "view" property; purchase events do not.
     */
    private var currentView: String? = null

    override val name = "Tracking (Airship)"

    /**
     * Yields "classname (version)" from the two string resources, for example "X (1.0)".
     */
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

        // A missing name becomes "" and the update is skipped. A name that is present but not a
        // String makes the cast throw ClassCastException.
        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.contact.editAttributes().setAttribute(attribute, value).apply()
        }
    }

    /**
     * Works the same way as the String overload. Kotlin picks the overload from the value's type,
     * so Airship receives a numeric attribute.
     */
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Int) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.contact.editAttributes().setAttribute(attribute, value).apply()
        }
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Float) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.contact.editAttributes().setAttribute(attribute, value).apply()
        }
    }

    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Long) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.contact.editAttributes().setAttribute(attribute, value).apply()
        }
    }

    /**
     * A Boolean is stored as tag membership, not as an attribute: the tag named by
     * properties["name"] is added or removed in the group from attributes["tag_group"]. For
     * example, name "news", group "prefs" and true adds tag "news" to group "prefs"; if either
     * string is blank, nothing changes.
     */
    override fun setAttribute(key: String, attributeConfig: AttributeConfig, value: Boolean) {
        logger.debug { "setAttribute[key=$key, attributeConfig=$attributeConfig, value=$value]" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""
        val group = attributeConfig.attributes["tag_group"] as String? ?: ""

        if (!attribute.isBlank() && group.isNotBlank()) {
            val tagEditor = airship.contact.editTagGroups()

            if (value) {
                tagEditor.addTag(group, attribute)
            } else {
                tagEditor.removeTag(group, attribute)
            }

            // Both the add and the remove are buffered in the editor and only take effect when
            // apply is called.
            tagEditor.apply()
        }
    }

    /**
     * Removal needs only the attribute name; a tag_group is not consulted here.
     */
    override fun removeAttribute(key: String, attributeConfig: AttributeConfig) {
        logger.debug { "removeAttribute[key=$key, attributeConfig=${attributeConfig.toString()}" }

        val attribute = attributeConfig.properties["name"] as String? ?: ""

        if (!attribute.isBlank()) {
            airship.contact.editAttributes().removeAttribute(attribute).apply()
        }
    }

    private suspend fun initialize() {
        val key = application.getString(R.string.app_airship_key)
        val secret = application.getString(R.string.app_airship_secret)

        // The same key and secret serve development and production, and setInProduction picks
        // which set applies from the release mode. Enabled features start as NONE, so nothing is
        // active until enable() turns features on.
        val config = AirshipConfigOptions.Builder()
            .setDevelopmentAppKey(key).setDevelopmentAppSecret(secret)
            .setProductionAppKey(key).setProductionAppSecret(secret)
            .setInProduction(trackingServiceContext.configurationManager.releaseMode == ReleaseMode.RELEASE)
            .setUrlAllowList(arrayOf("*"))
            .setFcmSenderId(application.getString(R.string.gcm_default_sender)).setNotificationChannel("notifications_airship")
            .setNotificationIcon(R.drawable.ic_notification).setNotificationAccentColor(
                ResourcesCompat.getColor(
                    application.resources,
                    R.color.notification_icon_tint,
                    application.theme
                )
            )
            .setEnabledFeatures(PrivacyManager.Feature.NONE)
            .setAnalyticsEnabled(true)
            .setDevelopmentLogLevel(Log.VERBOSE)
            .setProductionLogLevel(Log.WARN)
            .build()

        // Suspends until AirshipReadyCallback resumes with the ready instance. Because
        // initializeOnce wraps this in runBlocking, the calling thread waits until takeoff is
        // complete.
        val airship = suspendCoroutine<UAirship> { continuation ->
            UAirship.takeOff(application, config, AirshipReadyCallback(continuation))
        }

        // Airship hands its deep links to handleDeepLink, which passes them through the app's
        // action URL handlers.
        airship.setDeepLinkListener {
            handleDeepLink(deepLink = it)
        }
    }

    // Check for Firebase initialization and initialize with default static config if it's missing
    private fun initializeFirebase() {
        if (!firebaseInitialized) {
            synchronized(this) {
                if (!firebaseInitialized) {
                    // Creates the default Firebase app only if none exists, so an app initialized
                    // elsewhere is left as it is.
                    if (FirebaseApp.getApps(application).isEmpty()) {
                        FirebaseApp.initializeApp(application)
                    }

                    firebaseInitialized = true
                }
            }
        }
    }

    /**
     * Firebase is always set up before the takeoff check.
     */
    private fun initializeOnce() {
        initializeFirebase()

        // Double-checked locking: the first caller blocks inside runBlocking until takeoff
        // completes, concurrent callers wait on the lock, and later calls skip the block.
        if (!initialized) {
            synchronized(this) {
                if (!initialized) {
                    runBlocking {
                        initialize()
                    }
                    initialized = true
                }
            }
        }
    }

    override fun onTokenReceived(token: String) {
        // Passes the new push token straight to Airship's Firebase integration.
        AirshipFirebaseIntegration.processNewToken(trackingServiceContext.application, token)
    }

    /**
     * Listens to push messages of Firebase and dispatches them to Airship.
     * @param pushMessage The received remote message containing the data to be sent to Airship for their own internal processing.
     */
    override fun onPushReceived(pushMessage: PushMessage) {
        val rawMessage = pushMessage.rawMessage
        // Only Firebase RemoteMessage payloads go to Airship; any other raw message type is
        // ignored.
        if (rawMessage is RemoteMessage) {
            AirshipFirebaseIntegration.processMessageSync(trackingServiceContext.application, rawMessage)
        }
    }

    override fun disable() {
        // Returns early before takeoff, because UAirship.shared() would otherwise be reached too
        // soon.
        if (!initialized) {
            return
        }

        // Turns off analytics, tags and attributes, and contacts. Push, message center and in-app
        // automation, which enable() switched on, are not touched here.
        UAirship.shared().privacyManager.disable(PrivacyManager.Feature.ANALYTICS)
        UAirship.shared().privacyManager.disable(PrivacyManager.Feature.TAGS_AND_ATTRIBUTES)
        UAirship.shared().privacyManager.disable(PrivacyManager.Feature.CONTACTS)
        trackingServiceContext.actionUrlManager.removeActionUrlHandler(this)
    }

    override fun enable() {
        // initialize the Airship singleton only when enable is called for the first time
        initializeOnce()

        val context = trackingServiceContext.application
        // The channel id must match the one set with setNotificationChannel in initialize, so that
        // Airship notifications use this channel.
        val channel = NotificationChannelCompat(
            "notifications_airship",
            context.getString(R.string.airship_notification_channel_title),
            NotificationManager.IMPORTANCE_DEFAULT
        )

        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.IN_APP_AUTOMATION)
        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.MESSAGE_CENTER)
        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.PUSH)
        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.ANALYTICS)
        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.TAGS_AND_ATTRIBUTES)
        UAirship.shared().privacyManager.enable(PrivacyManager.Feature.CONTACTS)

        // After initializeOnce returns, the lazy airship is safe to resolve.
        val pushSettings = airship.pushManager
        pushSettings.userNotificationsEnabled = true
        pushSettings.notificationChannelRegistry.createNotificationChannel(channel)

        // Identifies the Airship contact by device id, so the attribute and tag edits in
        // setAttribute are attached to it.
        airship.contact.identify(trackingServiceContext.deviceIdManager.deviceId)
        trackingServiceContext.actionUrlManager.addActionUrlHandler(this)
    }

    companion object : KLogging() {
        /**
         * Group 1 captures everything after "messages/": ".../messages/abc" gives "abc". The URL
         * ending in "all" also matches this pattern.
         */
        private val messagePattern = Pattern.compile("purple://app/airship/messages/(.*)")
    }

    /**
     * Lists the URLs this handler claims: the full message center and any single message.
     */
    override val supportedActionUrls = MutableStateFlow<List<Pattern>>(
        listOf(
            Pattern.compile("purple://app/airship/messages/all"),
            messagePattern
        )
    )

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        val url = actionUrl.actionUri.toString()
        // Checked before messagePattern, because the "all" URL also matches it and would otherwise
        // open a message with id "all".
        if (url == "purple://app/airship/messages/all") {
            MessageCenter.shared().showMessageCenter()
            return true
        }
        val matcher = messagePattern.matcher(url)
        if (matcher.matches()) {
            val messageId = matcher.group(1)
            MessageCenter.shared().showMessageCenter(messageId)
            return true
        }
        return false
    }

    override fun trackView(viewEvent: TrackableEvent, viewConfig: TrackingConfig) {
        logger.debug { "trackView[viewEvent=$viewEvent, viewConfig=$viewConfig]" }

        val viewName = viewConfig.properties["name"] as String?
        if (!viewName.isNullOrBlank()) {
            // A null or blank template result means the view is not tracked and currentView stays
            // unchanged.
            val eventName = applyTemplate(viewName, viewEvent.templateParameters) ?: ""
            if (!eventName.isBlank()) {
                logger.debug { "trackView[viewEvent=$viewEvent, viewConfig=$viewConfig] -> tracking as '$eventName'" }
                // The view is recorded both as a screen and as a "View entered" custom event
                // carrying the same name, and then currentView is updated.
                airship.analytics.trackScreen(eventName)

                val view = CustomEvent.Builder("View entered").addProperty("view", eventName).build()
                airship.analytics.addEvent(view)

                currentView = eventName
            }
        }
    }

    override fun trackAction(trackingEvent: ActionEvent, trackingConfig: TrackingConfig) {
        logger.debug { "trackAction[trackingEvent=$trackingEvent, trackingConfig=$trackingConfig]" }

        // actionType may be null and is passed to applyTemplate unchanged; a null or blank result
        // skips the event.
        val actionType = trackingConfig.properties["action"] as String?
        val action = applyTemplate(actionType, trackingEvent.templateParameters) ?: ""
        if (!action.isBlank()) {
            logger.debug { "trackAction[trackingEvent=$trackingEvent, trackingConfig=$trackingConfig] -> tracking as '$action'" }

            val builder = CustomEvent.newBuilder(action)
            // Each configured attribute value is templated with the event's parameters, and values
            // that come out blank are dropped instead of being sent empty.
            trackingConfig.attributes.forEach {
                val attributeName = it.key
                val attributeValue = applyTemplate(it.value, trackingEvent.templateParameters) ?: ""

                if (!attributeValue.isBlank()) {
                    builder.addProperty(attributeName, attributeValue)
                }
            }

            // add current view as an event attribute
            val view = currentView
            // Attaches the view last set by trackView; it is left out if no view has been tracked
            // yet.
            if (view != null) {
                builder.addProperty("view", view)
            }

            val event = builder.build()
            airship.analytics.addEvent(event)
        }
    }

    override fun trackPurchase(purchaseEvent: PurchaseEvent, purchaseConfig: TrackingConfig) {
        logger.debug { "trackPurchase[purchaseEvent=$purchaseEvent, purchaseConfig=$purchaseConfig]" }

        val eventName = purchaseConfig.properties["action"] as String?
        val action = applyTemplate(eventName, purchaseEvent.templateParameters) ?: ""

        if (!action.isBlank()) {
            logger.debug { "trackPurchase[purchaseEvent=$purchaseEvent, purchaseConfig=$purchaseConfig] -> tracking as '$action'" }

            val builder = CustomEvent.newBuilder(action)
            // Templating works as in trackAction, but no "view" property is added.
            purchaseConfig.attributes.forEach {
                val propertyName = it.key
                val propertyValue = applyTemplate(it.value, purchaseEvent.templateParameters) ?: ""

                if (!propertyValue.isBlank()) {
                    builder.addProperty(propertyName, propertyValue)
                }
            }
            // The purchase amount becomes the Airship event value, separate from the string
            // properties.
            builder.setEventValue(purchaseEvent.value)

            val event = builder.build()
            airship.analytics.addEvent(event)
        }
    }

    /**
     * Only the all-messages URL has a badge; any other target gets null instead of a flow.
     */
    override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int>? = if (targetUrl == "purple://app/airship/messages/all") {
        callbackFlow {
            val inboxMessageManager = MessageCenter.shared().inbox
            val listener = InboxListener {
                sendBadgeCount(this, inboxMessageManager)
            }
            // The current unread count is sent before the listener is attached, so collectors get
            // a value at once. fetchMessages then refreshes the inbox, and the listener emits the
            // updated counts.
            trySend(inboxMessageManager.unreadCount)
            inboxMessageManager.addListener(listener)
            inboxMessageManager.fetchMessages()
            // Keeps the flow open until the collector cancels, then detaches the listener so the
            // inbox no longer refers to this producer.
            awaitClose {
                inboxMessageManager.removeListener(listener)
            }
        }
    } else {
        null
    }

    private fun sendBadgeCount(scope: ProducerScope<Int>, inboxMessageManager: Inbox) {
        // trySendBlocking can block the listener's thread while the channel buffer is full.
        scope.trySendBlocking(inboxMessageManager.unreadCount)
    }

    /**
     * Links the synchronous deep link listener to the suspending handleActionUrl by blocking on
     * the main dispatcher. The result reports whether any handler accepted the URL. The URL is
     * sent with no parameters.
     */
    private fun handleDeepLink(deepLink: String): Boolean = runBlocking(Dispatchers.Main.immediate) {
        return@runBlocking trackingServiceContext.actionUrlManager.handleActionUrl(
            ActionUrl(
                actionUri = Uri.parse(deepLink),
                parameters = emptyMap()
            )
        )
    }
}
