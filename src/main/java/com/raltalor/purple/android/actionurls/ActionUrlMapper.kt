package com.raltalor.purple.android.actionurls

import android.net.Uri
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import mu.KLogging
import dispatchers.DispatcherProvider
import errors.ErrorReporter
import com.raltalor.purple.android.commons.ktx.withDispatcher
import com.raltalor.purple.android.commons.ktx.withName
import com.raltalor.purple.android.resources.ResourceStore
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Maps incoming actionUrls using a mapping configuration from the app resources.
 *
 * @property appResourcesManager [ResourceStore] to access the resources manager.
 * @property errorReporter [ErrorReporter] to report internal errors to.
 */
class ActionUrlMapper(
    private val appResourcesManager: ResourceStore,
    private val errorReporter: ErrorReporter,
    private val dispatcherProvider: DispatcherProvider
) : ResourceStore.Listener {

    /**
     * Registers before the fields below are initialized; if the store calls back synchronously
     * here, scope and mappingsAdapter would still be null.
     */
    init {
        appResourcesManager.addListener(this)
    }

    private val jsonParser = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Replaced wholesale on every reload from a background coroutine while map() iterates it;
     * copy-on-write so each lookup iterates a stable snapshot.
     */
    internal val mappings: MutableList<ActionUrlMapping> = CopyOnWriteArrayList()

    private val scope: CoroutineScope =
        SupervisorJob().withDispatcher(dispatcherProvider.io).withName("ActionUrlMapper")

    /**
     * nonNull() makes a JSON literal null fail instead of yielding null, which the catch below
     * then reports.
     */
    private val mappingsAdapter = jsonParser.adapter<List<ActionUrlMapping>>().nonNull()

    private fun loadConfiguration() {
        scope.launch {
            try {
                // Cleared first so a missing or unparsable file leaves no stale mappings; until
                // the new list is added, map() returns urls unchanged.
                mappings.clear()
                val configuration = appResourcesManager.getFile(FILENAME_MAPPING_CONFIGURATION)
                if (configuration != null) {
                    // Parse errors and a null result both land in the catch and are reported as a
                    // config load error.
                    val newMappings = checkNotNull(mappingsAdapter.fromJson(configuration.readText()))
                    logger.debug { "Loaded mappings: $newMappings" }
                    mappings.addAll(newMappings)
                }
            } catch (error: Exception) {
                logger.error { "Error loading mapping: ${error.message}" }
                errorReporter.report(ErrorReporter.ConfigLoadError(FILENAME_MAPPING_CONFIGURATION, error))
            }
        }
    }

    /**
     * Map an [ActionUrl] by the configured mappings.
     * If there is a matching mapping for this [ActionUrl] then [ActionUrl.actionUri] will be replaced by the
     * mapped url.
     *
     * @param actionUrl The actionUrl to map.
     * @return The [ActionUrl] either mapped or unchanged
     */
    fun map(actionUrl: ActionUrl): ActionUrl {
        // Mappings are tried in list order and the first one whose pattern matches the whole uri
        // wins.
        return actionUrl.actionUri.toString().let { uriString ->
            mappings.forEach { mapping ->
                try {
                    // Compiled on every call; an invalid pattern throws here and only that mapping
                    // is skipped.
                    val regex = mapping.match.toRegex()
                    val matchResult: MatchResult? = regex.matchEntire(uriString)
                    if (matchResult != null) {
                        // replace rewrites all matches, and since the pattern matched the entire
                        // string this yields the replacement with group references like $1 filled
                        // in.
                        val mappedUri = uriString.replace(regex, mapping.replacement)
                        logger.debug { "Mapped '${uriString}' to '${mappedUri}'" }
                        return actionUrl.copy(actionUri = Uri.parse(mappedUri))
                    }
                } catch (exception: Exception) {
                    logger.error { "Could not map '${actionUrl}' using mapping '${mapping}': ${exception.message}" }
                }
            }

            // No mapping matched, so the original instance is returned.
            actionUrl
        }
    }

    /**
     * Every change, including the initial one, triggers a full reload.
     */
    override fun onChanged(isInitialChange: Boolean) {
        loadConfiguration()
    }

    override fun onError(e: Exception) {
        super.onError(e)
    }

    companion object : KLogging() {
        private const val FILENAME_MAPPING_CONFIGURATION = "deeplink_mappings.json"
    }
}
