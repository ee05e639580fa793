/*
 * Routes view, action and purchase events and user attributes to tracking services found in the
 * manifest meta-data, filtering each call through a per-service config merged with a "default"
 * entry. Until a config has been loaded, every call is queued in blocking deques.
 * loadTrackingConfig runs on an IO scope under a mutex: it prefers the config file from the
 * resource store, falls back to the bundled raw resource, sets configLoaded and then drains the
 * queues. init must run first: it creates the services, subscribes to resource changes so they
 * trigger reloads, forwards consent changes, and starts the first load.
 */
package com.raltalor.purple.android.tracking

import com.raltalor.purple.android.R.raw as AppRawResources
import actions.ActionEvent
import purchases.PurchaseEvent
import app.tracking.events.TrackableEvent
import android.app.Application
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.resources.ResourceStore
import errors.ErrorReporter
import dispatchers.DispatcherProvider
import device.DeviceIdManager
import mu.KLogging
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PurpleTrackingManager(
    private val application: Application,
    private val appResourcesManager: ResourceStore,
    private val appConfigurationManager: RuntimeConfig,
    private val actionUrlManager: ActionUrlManager,
    private val deviceIdManager: DeviceIdManager,
    private val pushManager: PushManager,
    private val errorReporter: ErrorReporter,
    private val consentManagementPlatform: ConsentManagementPlatform,
    private val dispatcherProvider: DispatcherProvider,
    private val appCoroutineScope: CoroutineScope,
) : TrackingManager, ResourceStore.Listener {

    /**
     * Stays false until the first load succeeds; while false, every public tracking method queues
     * its call instead of dispatching it. No code shown here sets it back to false, so reloads
     * dispatch immediately.
     */
    private var configLoaded: Boolean = false

    /**
     * Starts as an empty TrackingConfig and is replaced as a whole on each successful reload,
     * never merged.
     */
    private var trackingConfig: TrackingConfig = TrackingConfig()

    private val gson by lazy {
        Gson()
    }

    /**
     * Built the first time a service is constructed; it hands this manager itself to each service
     * along with the shared platform managers.
     */
    private val trackingServiceContext by lazy {
        TrackingComponents(
            application,
            this,
            deviceIdManager,
            appConfigurationManager,
            actionUrlManager,
            pushManager,
            consentManagementPlatform,
        )
    }

    /**
     * Filled only by init; both hasTrackingServices and getTrackingServices read this list.
     */
    private val trackingServices = mutableListOf<TrackingService>()

    /**
     * Holds ActionEvent, TrackableEvent and PurchaseEvent instances queued before loading;
     * flushPendingEvents drains it first-in first-out.
     */
    private val pendingEvents = LinkedBlockingDeque<TrackedEvent>()

    /**
     * String attributes, flags and removals have separate queues, so after loading all string
     * attributes are applied before any flag, and all flags before any removal, whatever the order
     * of the original calls.
     */
    private val pendingUserAttributes = LinkedBlockingDeque<Pair<String, String>>()

    private val pendingBooleanAttributes = LinkedBlockingDeque<Pair<String, Boolean>>()

    private val pendingAttributeRemovals = LinkedBlockingDeque<String>()

    /**
     * Serializes reloads so that two quick resource changes cannot interleave their read, assign
     * and flush steps.
     */
    private val configMutex = Mutex()

    /**
     * SupervisorJob keeps one failed load coroutine from cancelling the scope, so later reloads
     * still run on the IO dispatcher.
     */
    private val scope: CoroutineScope = createCoroutineScope(SupervisorJob(), dispatcherProvider.io)

    override val hasTrackingServices: Boolean
        get() = trackingServices.isNotEmpty()

    /**
     * For a service whose configKey is "x", the result is
     * TrackingServiceConfig.merge(serviceConfigs["default"], serviceConfigs["x"]); either argument
     * may be null when the key is absent.
     */
    private fun getMergedConfig(configKey: String): TrackingServiceConfig {
        return trackingConfig.serviceConfigs().let { eventTrackingConfigs ->
            val defaultConfig: TrackingServiceConfig? = eventTrackingConfigs["default"]
            val serviceSpecificConfig: TrackingServiceConfig? = eventTrackingConfigs[configKey]
            TrackingServiceConfig.merge(defaultConfig, serviceSpecificConfig)
        }
    }

    /**
     * Parses the bundled raw resource as UTF-8 JSON into a Map via the type token, then builds the
     * config with fromMap. Only JsonParseException is caught here, and it is rethrown as
     * RuntimeException, so the failure reaches the catch in loadTrackingConfig.
     */
    private suspend fun loadDefaultTrackingConfig(): TrackingConfig = withContext(dispatcherProvider.io) {
        try {
            application.resources.openRawResource(AppRawResources.default_tracking_config).use { inputStream ->
                val inputStreamReader = InputStreamReader(inputStream, Charsets.UTF_8)
                val type: Type = TrackingConfig.ConfigTypeToken().type
                val config = gson.fromJson<Map<String, Any>>(
                    inputStreamReader,
                    type,
                )

                TrackingConfig.fromMap(config)
            }
        } catch (e: JsonParseException) {
            logger.warn(e) { "Invalid default tracking config found: ${e.message}" }
            throw RuntimeException(e)
        }
    }

    /**
     * Load the tracking configuration from the app resources.
     *
     * @return tracking config, or null if no config file is available
     */
    private suspend fun loadDynamicTrackingConfig(): TrackingConfig? = withContext(dispatcherProvider.io) {
        // getFile may return null; the isFile check treats null, a missing path and a directory
        // alike and returns null.
        val trackingConfigFile: File? = appResourcesManager.getFile("tracking_config.json")
        if (trackingConfigFile?.isFile == true) {
            try {
                InputStreamReader(FileInputStream(trackingConfigFile), Charsets.UTF_8).use { inputStreamReader ->
                    val type: Type = TrackingConfig.ConfigTypeToken().type
                    val config = gson.fromJson<Map<String, Any>>(inputStreamReader, type)

                    TrackingConfig.fromMap(config)
                }
            } catch (e: Exception) {
                logger.warn(e) { "Invalid tracking config found: ${e.message}" }
                errorReporter.report(
                    ErrorReporter.ConfigLoadError(
                        filename = "tracking_config.json",
                        error = e,
                    ),
                )
                TrackingConfig()
            }
        } else {
            null
        }
    }

    /**
     * Loads the current tracking config and flushes all pending events and user attributes.
     *
     * Dynamic tracking config overrides static default tracking config.
     */
    private fun loadTrackingConfig() {
        // Returns at once; tracking calls made before this coroutine sets configLoaded are still
        // queued.
        scope.launch {
            configMutex.withLock {
                try {
                    // read dynamic tracking config
                    val dynamicTrackingConfig: TrackingConfig? = loadDynamicTrackingConfig()

                    // read default tracking config
                    val defaultTrackingConfig: TrackingConfig = loadDefaultTrackingConfig()

                    // With a dynamic file present, even a broken one that became an empty config,
                    // the default is discarded; only a null result falls back to it.
                    trackingConfig = dynamicTrackingConfig ?: defaultTrackingConfig
                    // Must be set before flushing: flushPendingEvents re-dispatches through the
                    // public methods, which would otherwise re-queue each item and keep the drain
                    // loop running forever.
                    configLoaded = true

                    flushPendingEvents()
                } catch (e: Exception) {
                    // On a failed first load configLoaded stays false, so calls keep queuing until
                    // a later resource change loads successfully.
                    logger.error(e) { "Error while loading tracking config: ${e.message}" }
                }
            }
        }
    }

    /**
     * Reads the app's own manifest meta-data and builds every implementation it declares through
     * reflection.
     */
    private fun loadTrackingServices(): List<TrackingService> {
        val packageManager = application.packageManager
        val app = packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA,
        )
        // metaData is null when the manifest declares none, in which case no services are loaded.
        val bundle = app.metaData ?: return emptyList()
        val trackingServiceClazzName = "com.raltalor.purple.android.tracking.TrackingService"
        // Services are declared as manifest meta-data whose key is the implementing class name and
        // whose value is the TrackingService interface name, e.g. a key naming an implementation
        // mapped to "com.raltalor.purple.android.tracking.TrackingService".
        return bundle.keySet()
            .filter { bundle[it] == trackingServiceClazzName }
            .toMutableList()
            .takeIf { it.isNotEmpty() }
            ?.let { trackingServices ->
                val classLoader = application.classLoader
                // mapNotNull drops services that failed to build, so one bad declaration does not
                // stop the others from loading.
                trackingServices.mapNotNull { clazzName ->
                    try {
                        // asSubclass throws ClassCastException when the named class does not
                        // implement TrackingService; the catch below handles it.
                        val clazz = classLoader.loadClass(clazzName).asSubclass(TrackingService::class.java)
                        // Each implementation needs a public constructor that takes exactly one
                        // TrackingComponents parameter.
                        val trackingServiceConstructor = clazz.getConstructor(TrackingComponents::class.java)
                        val trackingServiceInstance = trackingServiceConstructor.newInstance(trackingServiceContext)
                        logger.info {
                            "Created tracking service '${clazz.simpleName}' with version '${trackingServiceInstance.versionInfo}'"
                        }
                        trackingServiceInstance
                    } catch (e: Exception) {
                        // The failure goes to the crash report logger instead of being rethrown,
                        // so init continues with the remaining services.
                        CrashReportManager.instance.logException("Could not create tracking service '$clazzName': ${e.message}", e)
                        null
                    }
                }
            } ?: emptyList()
    }

    /**
     * Runs inside configMutex after configLoaded is set, so each polled item goes through the
     * normal per-service filtering.
     */
    private fun flushPendingEvents() {
        while (pendingEvents.isNotEmpty()) {
            // poll returns null if another thread emptied the queue after the isNotEmpty check;
            // the null branch ignores that case.
            when (val event = pendingEvents.poll()) {
                is ActionEvent -> {
                    trackActionEvent(event)
                }

                is TrackableEvent -> {
                    trackViewEvent(event)
                }

                is PurchaseEvent -> {
                    trackPurchaseEvent(event)
                }

                null -> {
                }

                else -> logger.warn("Unknown event type: {}", event)
            }
        }

        while (pendingUserAttributes.isNotEmpty()) {
            // Same empty-queue race as above; a null poll just re-checks the loop condition.
            val params = pendingUserAttributes.poll() ?: continue

            setUserAttribute(params.first, params.second)
        }

        while (pendingBooleanAttributes.isNotEmpty()) {
            val params = pendingBooleanAttributes.poll() ?: continue

            setUserAttributeFlag(params.first, params.second)
        }

        while (pendingAttributeRemovals.isNotEmpty()) {
            val key = pendingAttributeRemovals.poll() ?: continue

            removeUserAttribute(key)
        }
    }

    /**
     * Asks the consent platform for each service's status by its vendorId and pushes the result to
     * that service.
     */
    private fun notifyConsentUpdated() {
        trackingServices.forEach { trackingService ->
            trackingService.onConsentUpdated(consentManagementPlatform.getConsentStatus(trackingService.vendorId))
        }
    }

    /**
     * Returns the backing mutable list typed as a read-only List.
     */
    override fun getTrackingServices(): List<TrackingService> = trackingServices

    /**
     * The changed flag is not checked; every notification triggers a full reload.
     */
    override fun onChanged(changed: Boolean) {
        logger.debug("App resources changed, reloading tracking config")
        loadTrackingConfig()
    }

    /**
     * A value reaches a service only when the key has an entry in that service's merged
     * attributeConfigs. For an entry whose enabled() is true, the value is sent; for null, it is
     * sent only if attributesEnabledByDefault is true; for false, it is skipped. A key without an
     * entry is skipped even when the default is true.
     */
    override fun setUserAttribute(key: String, value: String) {
        if (!configLoaded) {
            logger.debug("Queueing user attribute because config is not loaded yet: {} -> {}", key, value)
            pendingUserAttributes.add(Pair(key, value))
            return
        }

        logger.debug { "setUserAttribute[key=$key, value=$value]" }

        // Disabled services are skipped, and each service has its own try, so one that throws does
        // not stop delivery to the rest.
        trackingServices.forEach { service ->
            if (service.isEnabled) {
                try {
                    getMergedConfig(service.configKey).let {
                        it.attributeConfigs[key]?.let { trackingEventConfig ->
                            val enabled = trackingEventConfig.enabled()

                            // tracking is enabled if explicitly enabled OR enabled by default and not disabled for the current event
                            if (enabled == true || (enabled == null && it.attributesEnabledByDefault == true)) {
                                service.setAttribute(key, trackingEventConfig, value)
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.warn(e) { "setUserAttribute[key=$key, value=$value][${service.name}] Error during setAttribute: ${e.message}" }
                }
            }
        }
    }

    /**
     * Same gating as setUserAttribute, but the value is passed to the Boolean overload of
     * setAttribute, and early calls queue in the flag deque.
     */
    override fun setUserAttributeFlag(key: String, value: Boolean) {
        if (!configLoaded) {
            logger.debug("Queueing user attribute because config is not loaded yet: {} -> {}", key, value)
            pendingBooleanAttributes.add(Pair(key, value))
            return
        }

        logger.debug { "setUserAttribute[key=$key, value=$value]" }

        trackingServices.forEach { service ->
            if (service.isEnabled) {
                try {
                    getMergedConfig(service.configKey).let {
                        it.attributeConfigs[key]?.let { trackingEventConfig ->
                            val enabled = trackingEventConfig.enabled()

                            // tracking is enabled if explicitly enabled OR enabled by default and not disabled for the current event
                            if (enabled == true || (enabled == null && it.attributesEnabledByDefault == true)) {
                                service.setAttribute(key, trackingEventConfig, value)
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.warn(e) { "setUserAttribute[key=$key, value=$value][${service.name}] Error during setAttribute: ${e.message}" }
                }
            }
        }
    }

    /**
     * Removal uses the same attributeConfigs lookup and default rule, so a service only removes
     * attributes it would have accepted.
     */
    override fun removeUserAttribute(key: String) {
        if (!configLoaded) {
            logger.debug("Queueing removing user attribute because config is not loaded yet: {} -> {}", key)
            pendingAttributeRemovals.add(key)
            return
        }

        logger.debug { "removeUserAttribute[key=$key]" }

        trackingServices.forEach { service ->
            if (service.isEnabled) {
                try {
                    getMergedConfig(service.configKey).let {
                        it.attributeConfigs[key]?.let { trackingEventConfig ->
                            val enabled = trackingEventConfig.enabled()

                            // removes user attribute only if the service is enabled and the attribute was enabled by default or by an event config
                            if (enabled == true || (enabled == null && it.attributesEnabledByDefault == true)) {
                                service.removeAttribute(key, trackingEventConfig)
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.warn(e) { "removeUserAttribute[key=$key][${service.name}] Error during removeUserAttribute: ${e.message}" }
                }
            }
        }
    }

    /**
     * Looks up the event by eventName() in viewConfigs and falls back to viewsEnabledByDefault
     * when the entry's enabled() is null.
     */
    override fun trackViewEvent(viewEvent: TrackableEvent) {
        if (!configLoaded) {
            logger.debug("Queuing event because config is not loaded yet: {}", viewEvent)
            pendingEvents.add(viewEvent)
            return
        }

        logger.debug { "trackViewEvent[viewEvent=$viewEvent]" }

        trackingServices.forEach { service ->
            if (service.isEnabled) {
                try {
                    getMergedConfig(service.configKey).let {
                        it.viewConfigs[viewEvent.eventName()]?.let { trackingEventConfig ->

                            val enabled = trackingEventConfig.enabled()

                            // tracking is enabled if explicitly enabled OR enabled by default and not disabled for the current event
                            if (enabled == true || (enabled == null && it.viewsEnabledByDefault == true)) {
                                service.trackView(viewEvent, trackingEventConfig)
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.warn(e) { "trackViewEvent[viewEvent=$viewEvent][${service.name}] Error during trackView: ${e.message}" }
                }
            }
        }
    }

    /**
     * Uses eventConfigs and eventsEnabledByDefault. Unlike the other methods, it catches
     * Throwable, so errors from a service are logged here as well.
     */
    override fun trackActionEvent(actionEvent: ActionEvent) {
        if (!configLoaded) {
            logger.debug { "Queuing event because config is not loaded yet: ${actionEvent}" }
            pendingEvents.add(actionEvent)
            return
        }

        logger.debug { "trackActionEvent[actionEvent=$actionEvent]" }

        trackingServices.forEach { service ->
            if (service.isEnabled) {
                try {
                    getMergedConfig(service.configKey).let {
                        it.eventConfigs[actionEvent.eventName()]?.let { trackingEventConfig ->
                            val enabled = trackingEventConfig.enabled()

                            // tracking is enabled if explicitly enabled OR enabled by default and not disabled for the current event
                            if (enabled == true || (enabled == null && it.eventsEnabledByDefault == true)) {
                                service.trackAction(actionEvent, trackingEventConfig)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    logger.warn(e) { "trackActionEvent[actionEvent=$actionEvent][${service.name}] Error during trackAction: ${e.message}" }
                }
            }
        }
    }

    /**
     * Uses purchaseConfigs and purchasesEnabledByDefault, keyed by the purchase event's
     * eventName().
     */
    override fun trackPurchaseEvent(purchaseEvent: PurchaseEvent) {
        if (!configLoaded) {
            logger.debug("Queuing event because config is not loaded yet: {}", purchaseEvent)
            pendingEvents.add(purchaseEvent)
            return
        }

        logger.debug { "trackPurchaseEvent[purchaseEvent=$purchaseEvent]" }

        trackingServices.forEach { service ->
            if (service.isEnabled) {
                try {
                    getMergedConfig(service.configKey).let {
                        it.purchaseConfigs[purchaseEvent.eventName()]?.let { trackingEventConfig ->

                            val enabled = trackingEventConfig.enabled()

                            // tracking is enabled if explicitly enabled OR enabled by default and not disabled for the current event
                            if (enabled == true || (enabled == null && it.purchasesEnabledByDefault == true)) {
                                service.trackPurchase(purchaseEvent, trackingEventConfig)
                            }
                        }
                    }
                } catch (e: Exception) {
                    logger.warn(e) { "trackPurchaseEvent[purchaseEvent=$purchaseEvent][${service.name}] Error during trackPurchase: ${e.message}" }
                }
            }
        }
    }

    override fun onError(e: Exception) {
        // errors are intentionally ignored
    }

    /**
     * The steps run in order so that services exist before consent is pushed and before the first
     * flush dispatches queued calls to them.
     */
    override suspend fun init() {
        // Appends to the list, so each call to init adds another set of instances.
        trackingServices += loadTrackingServices()
        appResourcesManager.addListener(this)
        // notifyConsentUpdated runs in onEach, upstream of debounce, so every consent emission
        // notifies all services. After catch logs an error, collection of the flow ends.
        consentManagementPlatform.consentChanges()
            .onEach {
                notifyConsentUpdated()
            }
            .catch { e -> logger.info { "Error in consent changes flow: ${e.message}" } }
            .debounce(1000)
            .launchIn(appCoroutineScope + CoroutineName("TrackingConsentFlow"))
        // Pushes the current consent status right away instead of waiting for the first change.
        notifyConsentUpdated()
        // Started last, after the services are created, so the flush reaches them.
        loadTrackingConfig()
    }

    /**
     * Supplies the logger used throughout the class.
     */
    companion object : KLogging()
}
