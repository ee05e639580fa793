/*
 * Keeps a locale-organised resources folder under the app's files directory, answers file lookups
 * from it, and refreshes it from one of three zip sources. Lookups go through the user's locale
 * list with fallbacks, and finally a "default" folder. An update compares the config's resources
 * timestamp with the one stored under DYNAMIC_RESOURCES_LAST_MODIFIED. It then keeps the current
 * files, or extracts the default asset zip, the shipped asset zip or a downloaded zip. Updates are
 * serialized by one mutex on an IO scope. Each extraction copies the zip to resources.zip, unpacks
 * it into resources_temp and renames that over resources, and listeners then get onChanged or
 * onError.
 */
package com.raltalor.purple.android.resources

import com.raltalor.purple.android.R.string as StringResources
import events.ResourcesUpdateResult
import android.app.Application
import androidx.core.os.LocaleListCompat
import mu.KLogging
import com.google.common.io.Files
import com.raltalor.purple.android.AndroidResources
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.ktx.runInScope
import com.raltalor.purple.android.commons.ktx.createScope
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.ConfigSource
import net.lingala.zip4j.ZipFile
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import dispatchers.DispatcherProvider
import request.PurpleManagerRequestUrlBuilder
import persistence.PersistentDataService
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lookups through getFile and exists read the folder directly and never take the mutex; only
 * update is serialized.
 */
class PurpleAppResourcesManager(
    private val application: Application,
    private val androidResources: AndroidResources,
    private val persistentDataService: PersistentDataService,
    private val configurationManager: ConfigSource,
    private val purpleManagerRequestUrlBuilder: PurpleManagerRequestUrlBuilder,
    private val connectivityService: ConnectivityService,
    private val okHttpClient: OkHttpClient,
    private val dispatcherProvider: DispatcherProvider
) : ResourceStore {

    companion object : KLogging()

    /**
     * Held for a whole update, so two runs never write resources.zip or resources_temp at the same
     * time, and the stored timestamp is read and written in order.
     */
    private val mutex = Mutex()
    /**
     * Set semantics drop a listener that is added twice; the copy-on-write set lets listeners be
     * added while a notification loop runs.
     */
    private val listeners = CopyOnWriteArraySet<ResourceStore.Listener>()

    override fun addListener(listener: ResourceStore.Listener) {
        listeners.add(listener)
    }

    /**
     * Search order for each preferred locale is the exact folder (for example "en_US"), then the
     * language folder ("en"), then the first sorted folder named "en_" plus more; only after all
     * locales is "default" tried, else null. A blank name throws IllegalArgumentException.
     */
    override fun getFile(fileName: String): File? {
        if (fileName.isBlank()) {
            throw IllegalArgumentException("Invalid fileName provided")
        }
        val resourcesDir = resourcesDir
        // Listed once per call and sorted by path, so the prefix scan is repeatable; if the
        // resources folder is missing, listFiles gives null and orEmpty turns it into an empty
        // array.
        val localeDirs = resourcesDir
            .listFiles(this::isDirectoryFile)
            .orEmpty()
            .apply { sort() }
        // The locale list is taken fresh on each call, so a change of system language takes effect
        // on the next lookup without an update.
        val locales = LocaleListCompat.getAdjustedDefault()
        for (i in 0 until locales.size()) {
            val locale = locales.get(i)
            if (locale == null) {
                continue
            }
            // Locale.toString gives names such as "en_US" or "zh_TW", which must match the folder
            // names in the zip exactly.
            val localeResourcesDir: File = File(resourcesDir, locale.toString())
            val localeFile: File = File(localeResourcesDir, fileName)
            if (localeFile.exists()) {
                return localeFile
            }
            val lang: String = locale.language
            val languageResourceDir: File = File(resourcesDir, lang)
            val languageFile: File = File(languageResourceDir, fileName)
            if (languageFile.exists()) {
                return languageFile
            }
            // For lang "de" the regex is "^de_.+", which matches "de_AT" and "de_00" but not "de"
            // itself, which the step above already checked.
            val pattern = Pattern.compile(
                String.format(Locale.ENGLISH, "^%s_.+", lang) // match rare locale formatting, eg. "en_00"
            )
            for (dir in localeDirs) {
                val name = dir.name
                val file = File(dir, fileName)
                if (pattern.matcher(name).matches() && file.exists()) {
                    return file
                }
            }
        }
        // Reached when no locale in the list has the file, or when the list holds only null
        // entries.
        val defaultResourcesDir: File = File(resourcesDir, "default")
        val defaultFile: File = File(defaultResourcesDir, fileName)
        return if (defaultFile.exists()) defaultFile else null
    }

    override fun exists(fileName: String): Boolean = getFile(fileName) != null

    /**
     * A getter, so the path is rebuilt from filesDir on each access; it is the same folder
     * BaseUpdateResourcesTask renames its output into.
     */
    val resourcesDir: File
        get() = File(application.filesDir, "resources")

    private val job = SupervisorJob()
    private val scope = createScope(job, dispatcherProvider.io)

    /**
     * Callers suspend until the mutex is free, so a second update waits for the first and then
     * runs its own full check.
     */
    suspend fun update(initialUpdate: Boolean): ResourcesUpdateResult {
        return scope.runInScope {
            logger().debug("update -> start")
            mutex.withLock {
                logger().debug("update -> start -> locked")
                updateLocked(initialUpdate)
            }
        }
    }

    /**
     * Read from a string resource and parsed with toLong, so a value that is not a whole number
     * throws NumberFormatException here, before any update branch runs.
     */
    private val shippedResourcesLastModified: Long
        get() = androidResources.getString(StringResources.shipped_resources_last_modified).toLong()

    /**
     * Lists the asset root and checks whether resources.zip ships with the app.
     */
    private val isResourcesZipBundled: Boolean
        get() = androidResources.list("").contains("resources.zip")

    private fun isDirectoryFile(file: File): Boolean = file.isDirectory

    /**
     * Example with a stored value of 100, a shipped value of 200 and a bundled zip: a config value
     * of 200 extracts the shipped zip and stores 200; 300 downloads online but fails offline; 0
     * extracts the defaults and stores 0; 100 succeeds with no extraction.
     */
    private suspend fun updateLocked(initialUpdate: Boolean): ResourcesUpdateResult {
        // Stays -1 until an extraction succeeds, so only a config value of -1 could count as up to
        // date before then.
        val lastModified = persistentDataService.getLong("DYNAMIC_RESOURCES_LAST_MODIFIED", -1)
        val shippedLastModified = shippedResourcesLastModified
        val hasBundledResources = isResourcesZipBundled
        val appConfig: AppConfig?
        if (connectivityService.isConnected()) {
            appConfig = configurationManager.appConfig
            if (appConfig == null) {
                // error, no app config
                logger().debug("update -> online, error no app config")
                val error = Exception("No app config")
                val result = ResourcesUpdateResult.failure(error)
                logger().debug("update -> finished")
                notifyListenersError(error)
                return result
            }
            val resourcesLastModified = appConfig.resourcesLastModified
            return when {
                // extractDefaultResources notifies listeners itself, so this branch adds no
                // notification of its own.
                resourcesLastModified == 0L -> {
                    // resources got deleted on the server
                    logger().debug("update -> online, resources deleted")
                    extractDefaultResources().also {
                        logger().debug("update -> online, resources deleted -> done")
                    }
                }

                // Nothing is extracted here, but listeners still get onChanged with the caller's
                // initialUpdate flag so they can load the current files.
                resourcesLastModified == lastModified -> {
                    // up-to-date: last-modified matches the download date
                    logger().debug("update -> online, up-to-date")
                    notifyListenersChanged(initialUpdate)
                    val result = ResourcesUpdateResult.success()
                    logger().debug("update -> finished update")
                    result
                }

                else -> {
                    logger().debug {
                        "update -> online, outdated, online: $resourcesLastModified last: $lastModified"
                    }
                    // Both conditions are needed: a bundled zip with a different timestamp would
                    // install stale files, so that case falls through to a download.
                    if (hasBundledResources && resourcesLastModified == shippedLastModified) {
                        // Use shipped resources (we have them and last-modified matches)
                        logger().debug(
                            "update -> online, outdated, using shipped resources ({})",
                            shippedLastModified
                        )
                        extractShippedResources()
                    } else {
                        // outdated, download new resources
                        logger().debug("update -> online, outdated, using online resources")
                        // This is the only branch that uses the network; the timestamp is stored
                        // only if the download and extraction succeed.
                        downloadLatestResources(appConfig)
                    }.also {
                        logger().debug("update -> finished update")
                    }
                }
            }
        } else {
            // Offline, the config already held by configurationManager decides the outcome, with
            // the same timestamp rules as the online branch.
            appConfig = configurationManager.appConfig
            if (appConfig != null) {
                val resourcesLastModified = appConfig.resourcesLastModified
                if (resourcesLastModified == 0L) {
                    // resources got deleted on the server
                    logger().debug("update -> offline, resources deleted")
                    val result = extractDefaultResources()
                    logger().debug("update -> finished update")
                    notifyListenersChanged(initialUpdate)
                    return result
                }
                return if (resourcesLastModified == lastModified) {
                    // up-to-date: last-modified matches the download date
                    logger().debug("update -> offline, up-to-date")
                    val result = ResourcesUpdateResult.success()
                    logger().debug("update -> finished")
                    notifyListenersChanged(initialUpdate)
                    result
                } else {
                    logger().debug(
                        "update -> offline, outdated, online: {} last: {}",
                        resourcesLastModified,
                        lastModified
                    )
                    // The shipped zip lets an offline device reach the server's version when the
                    // timestamps match, with no download.
                    if (hasBundledResources && resourcesLastModified == shippedLastModified) {
                        // Use shipped resources (we have them and last-modified matches)
                        logger().debug(
                            "update -> offline, outdated, using shipped resources ({})",
                            shippedLastModified
                        )
                        val result = extractShippedResources()
                        logger().debug("update -> finished update")
                        notifyListenersChanged(initialUpdate)
                        result
                    } else {
                        // outdated, can't download new resources because we are offline
                        logger().debug("update -> offline, outdated, using online resources")
                        // Nothing changes on disk and the stored timestamp stays the same, so the
                        // next update tries again.
                        val error = Exception("Need to download resources but we are offline")
                        val result = ResourcesUpdateResult.failure(error)
                        logger().debug("update -> finished")
                        notifyListenersError(error)
                        result
                    }
                }
            } else {
                // error, no app config
                logger().debug("update -> offline, error no app config")
                val error = Exception("No app config")
                val result = ResourcesUpdateResult.failure(error)
                logger().debug("update -> finished")
                notifyListenersError(error)
                return result
            }
        }
    }

    /**
     * Iterates over a snapshot copy; the error must not be null, or the !! throws
     * NullPointerException before any listener is called.
     */
    private fun notifyListenersError(e: Exception?) {
        for (listener in HashSet(listeners)) {
            listener.onError(e!!)
        }
    }

    private fun notifyListenersChanged(initialUpdate: Boolean) {
        for (listener in HashSet(listeners)) {
            listener.onChanged(initialUpdate)
        }
    }

    /**
     * The config is passed in, so the URL and timestamp used belong to the same config that made
     * updateLocked choose this branch.
     */
    private suspend fun downloadLatestResources(dynamicAppConfig: AppConfig): ResourcesUpdateResult {
        logger().debug("downloadLatestResources")
        val task = OnlineResourcesUpdateTask(
            application,
            androidResources,
            dispatcherProvider,
            purpleManagerRequestUrlBuilder,
            dynamicAppConfig,
            okHttpClient
        )
        val result = task.call()
        // Passes the error, which may be null on success, as the throwable for the log line.
        logger().debug(result.getError()) { "downloadLatestResources -> finished, success: ${result.isSuccess()}" }
        if (result.isSuccess()) {
            persistentDataService.putLong(
                "DYNAMIC_RESOURCES_LAST_MODIFIED",
                dynamicAppConfig.resourcesLastModified
            )
            // Always reports true here, whatever initialUpdate the caller gave.
            notifyListenersChanged(true)
        } else {
            notifyListenersError(result.getError())
        }
        return result
    }

    /**
     * Extracts default_resources.zip from the assets when the server value is 0.
     */
    private suspend fun extractDefaultResources(): ResourcesUpdateResult {
        val task = DefaultResourcesUpdateTask(application, androidResources, dispatcherProvider)
        val result = task.call()
        if (result.isSuccess()) {
            // Records 0 rather than the shipped timestamp, so a later server value equal to the
            // shipped timestamp is still seen as outdated, not as up to date.
            persistentDataService.putLong("DYNAMIC_RESOURCES_LAST_MODIFIED", 0L)
            notifyListenersChanged(true)
        } else {
            notifyListenersError(result.getError())
        }
        return result
    }

    private suspend fun extractShippedResources(): ResourcesUpdateResult {
        logger().debug("extractShippedResources")
        val task = ShippedResourcesUpdateTask(application, androidResources, dispatcherProvider)
        val result = task.call()
        if (result.isSuccess()) {
            // Stores the shipped timestamp, so a later update with the same config value takes the
            // up-to-date branch.
            persistentDataService.putLong("DYNAMIC_RESOURCES_LAST_MODIFIED", shippedResourcesLastModified)
            notifyListenersChanged(true)
        } else {
            notifyListenersError(result.getError())
        }
        return result
    }

    /**
     * Holds the extraction steps shared by every source; subclasses only supply the zip stream.
     */
    private abstract class BaseUpdateResourcesTask(
        private val application: Application,
        private val androidResources: AndroidResources,
        private val dispatcherProvider: DispatcherProvider
    ) {
        /**
         * Runs on the IO dispatcher. It copies the stream to resources.zip, resets resources_temp,
         * unpacks into it, then swaps it in as resources. Only IOException becomes a failure
         * result; any other exception reaches the caller.
         */
        suspend fun call(): ResourcesUpdateResult {
            return withContext(dispatcherProvider.io) {
                try {
                    val rootDir = application.filesDir
                    val resourcesZip = File(rootDir, "resources.zip")
                    val resourcesDir = File(rootDir, "resources_temp")
                    // copy zip
                    openInputStream().use { inputStream ->
                        Files.asByteSink(resourcesZip).writeFrom(inputStream)
                    }
                    // Clears files left by an earlier failed run, so they cannot mix into the new
                    // set.
                    if (resourcesDir.exists() && !resourcesDir.deleteRecursively()) {
                        throw IOException("Old resources could not be deleted")
                    }
                    // mkdirs returns false if the folder could not be made; the folder was removed
                    // just before, so an existing folder is not expected here.
                    if (!resourcesDir.mkdirs()) {
                        throw IOException("Could not create temp resourcesDir")
                    }
                    // extract zip to dir
                    ZipFile(resourcesZip).extractAll(resourcesDir.absolutePath)
                    // move temporary folder over the existing folder
                    val finalResourcesDir = File(rootDir, "resources")
                    // The old set is removed before the rename, so between these two lines getFile
                    // finds no files and returns null or a default file only once the rename
                    // lands.
                    if (finalResourcesDir.exists()) finalResourcesDir.deleteRecursively()
                    // renameTo returns false and does not throw, so the result is checked and
                    // turned into an IOException.
                    if (!resourcesDir.renameTo(finalResourcesDir)) {
                        throw IOException("Could not move new resources to final destination")
                    }
                    ResourcesUpdateResult.success()
                } catch (e: IOException) {
                    logger().error { "Error updating resources: ${e.message}" }
                    // The cause is kept so listeners and logs can see the underlying IO error.
                    ResourcesUpdateResult.failure(Exception("Resources update failed", e))
                }
            }
        }

        /**
         * Called inside call's try, so an IOException thrown here becomes a failure result; call
         * closes the stream through use.
         */
        @Throws(IOException::class)
        protected abstract fun openInputStream(): InputStream

        /**
         * The fields of the base class are private, so subclasses reach them through these
         * accessors.
         */
        protected fun getAndroidResources(): AndroidResources {
            return androidResources
        }

        protected fun getApplication(): Application {
            return application
        }

    }


    private class DefaultResourcesUpdateTask(
        application: Application,
        androidResources: AndroidResources,
        dispatcherProvider: DispatcherProvider
    ) : BaseUpdateResourcesTask(application, androidResources, dispatcherProvider) {

        @Throws(IOException::class)
        override fun openInputStream(): InputStream {
            // The asset used when the server reports 0 for the resources timestamp.
            return getAndroidResources().openAsset("default_resources.zip")
        }

    }

    private class ShippedResourcesUpdateTask(
        application: Application,
        androidResources: AndroidResources,
        dispatcherProvider: DispatcherProvider
    ) : BaseUpdateResourcesTask(application, androidResources, dispatcherProvider) {

        @Throws(IOException::class)
        override fun openInputStream(): InputStream {
            // The same asset that isResourcesZipBundled checks for.
            return getAndroidResources().openAsset("resources.zip")
        }

    }

    /**
     * Adds the request builder, the config and the HTTP client that only the download path needs.
     */
    private class OnlineResourcesUpdateTask(
        application: Application,
        androidResources: AndroidResources,
        dispatcherProvider: DispatcherProvider,
        private val purpleManagerRequestUrlBuilder: PurpleManagerRequestUrlBuilder,
        private val appConfig: AppConfig,
        private val okHttpClient: OkHttpClient
    ) : BaseUpdateResourcesTask(application, androidResources, dispatcherProvider) {

        @Throws(IOException::class)
        override fun openInputStream(): InputStream {
            // The config's resourcesUrl goes through the URL builder before the request is made.
            val resourcesUri =
                purpleManagerRequestUrlBuilder.buildUrl(appConfig.resourcesUrl).build()

            val url = resourcesUri.toString()
            val request: Request = Request.Builder().url(url)
                .header("X-SKIP-INTERCEPT-DEFAULT-PARAMS", "true").build()
            // A blocking call, which is fine here because call already runs this on the IO
            // dispatcher.
            val response: Response = okHttpClient.newCall(request).execute()
            val body: ResponseBody?
            if (!response.isSuccessful) {
                throw IOException(
                    String.format(
                        "Could not load resources: %s (%d)",
                        response.message,
                        response.code
                    )
                )
            } else {
                body = response.body
            }
            // Returns the body as a live stream; it is read and closed by the copy in call.
            return body!!.byteStream()
        }

    }

}
