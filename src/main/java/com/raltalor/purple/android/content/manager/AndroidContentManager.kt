/*
 * Tracks content packages across the internal storage and removable storages. The package rows are
 * mirrored in the packages state flow and download percentages live in a separate progress flow;
 * observePackage combines the two. Each download runs as a job in a supervisor scope, keyed by
 * package id in downloads. pause, delete, movePackage and a new download all cancel and join that
 * job before touching files or rows. Every state change goes through setState, and packages stays
 * empty until load has run.
 */
package com.raltalor.purple.android.content.manager

import android.app.Application
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.room.Room
import app.content.storage.ContentProvider
import app.content.storage.PackageEvent
import app.content.storage.StorageManager
import app.content.storage.StorageManager.StorageEvent
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.PackageDao
import com.raltalor.purple.android.content.manager.database.PackageDatabase
import com.raltalor.purple.android.content.manager.database.Storage
import issues.IssueContentIds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import kotlin.coroutines.coroutineContext

/**
 * The content packages on the device: the storages they are installed on, their rows in the
 * `packages` table and the downloads of their zips (fetched, unpacked to
 * `<storage>/<package id>/<bundle id>/`, with progress, pause and delete).
 */
class AndroidContentManager(
    private val application: Application,
    private val packageDao: PackageDao,
    private val httpClient: OkHttpClient,
    private val dispatcher: CoroutineDispatcher
) : StorageManager {

    /**
     * With a SupervisorJob, a failing download does not cancel the other downloads or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * emit returns without suspending while fewer than 16 events wait for slow collectors; when
     * there are no subscribers, events are dropped.
     */
    private val storageEvents = MutableSharedFlow<StorageEvent>(extraBufferCapacity = 16)
    override val events: SharedFlow<StorageEvent> = storageEvents

    /**
     * tryEmit in setProgress gets room for bursts here; when the buffer is full, a progress event
     * is dropped instead of blocking the download loop.
     */
    private val packageChanges = MutableSharedFlow<PackageEvent>(extraBufferCapacity = 64)
    val packageEvents: SharedFlow<PackageEvent> = packageChanges

    private val packageRows = MutableStateFlow<Map<String, ContentPackage>>(emptyMap())

    /** The rows of the `packages` table as last read or written here, by package id. */
    val packages: StateFlow<Map<String, ContentPackage>> = packageRows

    /**
     * Percent per package id, kept apart from the rows so that frequent progress updates never
     * touch the database.
     */
    private val progress = MutableStateFlow<Map<String, Int>>(emptyMap())
    /**
     * A finished job stays in this map until it is replaced or removed, so readers check isActive.
     */
    private val downloads = ConcurrentHashMap<String, Job>()

    /**
     * Scanned once at construction and replaced only by refresh; the internal storage always comes
     * first in the list.
     */
    @Volatile
    private var storages: List<Storage> = scanStorages()

    /**
     * Reads all rows; a package left DOWNLOADING by an earlier process is PAUSED now.
     */
    suspend fun load() {
        // A DOWNLOADING row with no active job here is a leftover, so it is reset to PAUSED;
        // setState also stores that row in packageRows, while every other row is stored directly.
        packageDao.getAllPackages().forEach { contentPackage ->
            if (contentPackage.state == PackageInstallState.DOWNLOADING && !isDownloading(contentPackage.id)) {
                setState(contentPackage, PackageInstallState.PAUSED, null)
            } else {
                packageRows.update { it + (contentPackage.id to contentPackage) }
            }
        }
    }

    private fun scanStorages(): List<Storage> {
        val internal = Storage(INTERNAL_STORAGE_ID, File(application.filesDir, CONTENT_FOLDER), false)
        val removable = ContextCompat.getExternalFilesDirs(application, null)
            .filterNotNull()
            .filter { dir ->
                runCatching {
                    // Only mounted removable folders count; any exception from these checks counts
                    // as not removable.
                    Environment.isExternalStorageRemovable(dir) &&
                        Environment.getExternalStorageState(dir) == Environment.MEDIA_MOUNTED
                }.getOrDefault(false)
            }
            .map { dir -> removableStorage(dir.absolutePath) }
        return listOf(internal) + removable
    }

    /** The removable storage of [id] (the path of its files folder), also while it is not mounted. */
    fun removableStorage(id: String): Storage = Storage(id, File(id, CONTENT_FOLDER), true)

    /**
     * Compares the old and new lists by equality; e.g. old [internal, A] and new [internal, B]
     * emit Mount(B) and then Eject(A).
     */
    override suspend fun refresh() {
        val old = storages
        val current = scanStorages()
        storages = current
        (current - old.toSet()).forEach { storageEvents.emit(StorageEvent.Mount(it)) }
        (old - current.toSet()).forEach { storageEvents.emit(StorageEvent.Eject(it)) }
    }

    override suspend fun getStorages(): List<Storage> = storages

    override suspend fun getMountedStorages(): List<Storage> = storages.filter { isMounted(it) }

    /**
     * A missing content folder is created on demand, so a writable storage counts as mounted
     * before any package lands there; if mkdirs fails, the storage is not mounted.
     */
    fun isMounted(storage: Storage): Boolean =
        storage.path.isDirectory || storage.path.mkdirs()

    override suspend fun getStorageById(id: String): Storage = findStorage(id)

    override suspend fun isEjectable(storage: Storage): Boolean = storage.isRemovable

    /**
     * Searches only the last scanned list, so an unknown id, e.g. that of an ejected storage,
     * throws.
     */
    override suspend fun findStorage(id: String): Storage =
        storages.firstOrNull { it.id == id } ?: throw NoSuchElementException("No storage $id")

    fun getInternalStorage(): Storage = storages.first()

    fun getPackageDirectory(storage: Storage, packageId: String): File = File(storage.path, packageId)

    override suspend fun getPackages(): List<ContentPackage> = packageDao.getAllPackages()

    suspend fun getPackages(storage: Storage): List<ContentPackage> =
        withContext(dispatcher) { packageDao.getPackagesByStorageId(storage.id) }

    suspend fun getPackageIds(): List<String> = packageDao.getAllPackageIds()

    suspend fun getPackage(packageId: String): ContentPackage? = packageDao.getPackageById(packageId)

    /** The package of the issue [issueId] (its content id's issue id). */
    suspend fun findPackageOfIssue(issueId: String): ContentPackage? =
        packageDao.getAllPackages().firstOrNull { IssueContentIds.toIssueId(it.id) == issueId }

    fun getProgress(packageId: String): Int = progress.value[packageId] ?: 0

    /** The row and the download progress of a package, again on every change. */
    fun observePackage(packageId: String): Flow<Pair<ContentPackage?, Int>> =
        combine(packageRows, progress) { rows, percent -> rows[packageId] to (percent[packageId] ?: 0) }
            .distinctUntilChanged()

    /**
     * True only while the job runs; a finished, failed or cancelled job left in the map counts as
     * not downloading.
     */
    fun isDownloading(packageId: String): Boolean = downloads[packageId]?.isActive == true

    fun getActiveDownloadCount(): Int = downloads.values.count { it.isActive }

    /**
     * Adds the package to [storage]; a row of another version is replaced by this one (its files
     * are downloaded anew). False when the same version is already known.
     */
    suspend fun addPackage(storage: Storage, contentPackage: ContentPackage): Boolean {
        val existing = packageDao.getPackageById(contentPackage.id)
        // A newly inserted row always records the target storage, whatever storageId the caller's
        // object carried.
        val added = contentPackage.copy(storageId = storage.id)
        return when {
            existing == null -> {
                packageDao.insertPackage(added)
                packageRows.update { it + (added.id to added) }
                packageChanges.emit(PackageEvent.PackageAdded(storage, added))
                true
            }
            // A new version keeps the existing row's storage rather than the one passed in,
            // although the emitted event carries the passed storage.
            existing.version != contentPackage.version -> {
                val updated = added.copy(storageId = existing.storageId)
                withContext(dispatcher) { packageDao.updatePackage(updated) }
                packageRows.update { it + (updated.id to updated) }
                packageChanges.emit(PackageEvent.PackageUpdated(storage, existing, updated))
                true
            }
            else -> false
        }
    }

    /**
     * Starts downloading the zips of the package from the given URLs; the package is DOWNLOADING
     * when this returns and INSTALLED (or FAILED with its cause) when the download ends.
     */
    suspend fun download(contentPackage: ContentPackage, requests: List<Pair<PackageBundle, HttpUrl>>) {
        // Any earlier download of the package is cancelled and awaited first, so two jobs do not
        // write into the same folder.
        downloads.remove(contentPackage.id)?.cancelAndJoin()
        val storage = findStorage(contentPackage.storageId)
        // State and progress are set before the job starts, so callers see DOWNLOADING at 0 as
        // soon as this returns.
        setState(contentPackage, PackageInstallState.DOWNLOADING, null)
        setProgress(contentPackage, 0)
        downloads[contentPackage.id] = scope.launch {
            try {
                fetch(getPackageDirectory(storage, contentPackage.id), contentPackage, requests)
                setState(contentPackage, PackageInstallState.INSTALLED, null)
                setProgress(contentPackage, 100)
            } catch (e: CancellationException) {
                throw e
            } catch (e: FileNotFoundException) {
                setState(contentPackage, PackageInstallState.FAILED, DownloadFailureCause.NOT_FOUND)
            } catch (e: IOException) {
                setState(contentPackage, PackageInstallState.FAILED, DownloadFailureCause.NETWORK)
            } catch (e: Exception) {
                setState(contentPackage, PackageInstallState.FAILED, DownloadFailureCause.UNKNOWN)
            }
        }
    }

    private suspend fun fetch(directory: File, contentPackage: ContentPackage, requests: List<Pair<PackageBundle, HttpUrl>>) {
        // Each download starts from an empty folder, which removes the files of an earlier or
        // partial download.
        directory.deleteRecursively()
        directory.mkdirs()
        // Progress is measured against the summed bundle sizes; coerceAtLeast(1) avoids dividing
        // by zero when every size is 0.
        val total = requests.sumOf { it.first.size }.coerceAtLeast(1)
        var received = 0L
        for ((bundle, url) in requests) {
            val zip = File(directory, bundle.fileName + ".download")
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.code == 403 || response.code == 404) {
                    throw FileNotFoundException("HTTP ${response.code} for $url")
                }
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code} for $url")
                }
                response.body!!.byteStream().use { input ->
                    zip.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            // Checked once per buffer, so cancelAndJoin stops a download between
                            // reads instead of after the whole file.
                            coroutineContext.ensureActive()
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            received += read
                            // Capped at 99, so 100 is reached only after every bundle is unpacked;
                            // e.g. 512 of 1024 total bytes gives 50.
                            setProgress(contentPackage, (received * 100 / total).toInt().coerceAtMost(99))
                        }
                    }
                }
            }
            unzip(zip, File(directory, bundle.relativePath))
            zip.delete()
        }
    }

    private fun unzip(zip: File, target: File) {
        // The trailing separator makes the prefix check exact: with target /a/b, an entry
        // resolving to /a/bc/x does not pass as inside.
        val root = target.canonicalPath + File.separator
        ZipInputStream(zip.inputStream().buffered()).use { input ->
            generateSequence { input.nextEntry }.forEach { entry ->
                val file = File(target, entry.name)
                // An entry whose name resolves outside the target, e.g. ../x, aborts the unpack
                // with an IOException, which download records as a NETWORK failure.
                if (!file.canonicalPath.startsWith(root)) throw IOException("Bad zip entry ${entry.name}")
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { input.copyTo(it) }
                }
            }
        }
    }

    /** Stops the download of the package; it is PAUSED. */
    suspend fun pause(packageId: String) {
        // The job is awaited before the row is read, so a download that completed in the meantime
        // stays INSTALLED instead of being set to PAUSED.
        downloads.remove(packageId)?.cancelAndJoin()
        val contentPackage = packageDao.getPackageById(packageId) ?: return
        if (contentPackage.state == PackageInstallState.DOWNLOADING) {
            setState(contentPackage, PackageInstallState.PAUSED, null)
        }
    }

    /** Stops its download and removes the package: its files and its row. */
    override suspend fun delete(packageId: String) {
        downloads.remove(packageId)?.cancelAndJoin()
        val contentPackage = packageDao.getPackageById(packageId) ?: return
        // The storage may be unknown here; the files then stay in place, the row is still deleted,
        // and no PackageRemoved event is emitted.
        val storage = storages.firstOrNull { it.id == contentPackage.storageId }
        withContext(dispatcher) {
            storage?.let { getPackageDirectory(it, packageId).deleteRecursively() }
            packageDao.deletePackage(packageId, contentPackage.version)
        }
        packageRows.update { it - packageId }
        progress.update { it - packageId }
        if (storage != null) packageChanges.emit(PackageEvent.PackageRemoved(storage, contentPackage))
    }

    /**
     * Copies the package's folder to [storage], records the package there and removes the old
     * folder; a package being downloaded is paused first.
     */
    override suspend fun movePackage(packageId: String, storage: Storage) {
        // Pausing first stops a running fetch from writing into the source folder during the copy.
        pause(packageId)
        val contentPackage = packageDao.getPackageById(packageId) ?: return
        if (contentPackage.storageId == storage.id) return
        val source = storages.firstOrNull { it.id == contentPackage.storageId }
        withContext(dispatcher) {
            val from = source?.let { getPackageDirectory(it, packageId) }
            val to = getPackageDirectory(storage, packageId)
            // Without a source folder only the row moves; an existing target folder is cleared so
            // that no stale files mix in.
            if (from != null && from.isDirectory) {
                to.deleteRecursively()
                from.copyRecursively(to, overwrite = true)
            }
            // The row changes after the copy and before the source is removed, so a failing copy
            // leaves the row pointing at the intact old folder.
            packageDao.updateStorageId(packageId, contentPackage.version, storage.id)
            from?.deleteRecursively()
        }
        // A move emits no event; observers see it only through packages.
        val moved = (packageRows.value[packageId] ?: contentPackage).copy(storageId = storage.id)
        packageRows.update { it + (packageId to moved) }
    }

    /** File access to the package's folder in the storage that holds it (else the internal one). */
    fun getContentProvider(packageId: String): ContentProvider {
        // The storage is found by where the folder exists, not by the row's storageId; with no
        // folder anywhere, paths resolve under the internal storage.
        val storage = storages.firstOrNull { getPackageDirectory(it, packageId).isDirectory } ?: getInternalStorage()
        return PackageFiles(getPackageDirectory(storage, packageId))
    }

    private suspend fun setState(contentPackage: ContentPackage, state: PackageInstallState, cause: DownloadFailureCause?) {
        // The in-memory row is preferred over the passed object so that fields changed since, such
        // as storageId after a move, survive the copy.
        val old = packageRows.value[contentPackage.id] ?: contentPackage
        packageDao.updateStateAndFailureCause(contentPackage.id, contentPackage.version, state, cause)
        val updated = old.copy(state = state, failureCause = cause)
        packageRows.update { it + (updated.id to updated) }
        packageChanges.emit(PackageEvent.PackageStateChanged(updated, old.state, state))
    }

    private fun setProgress(contentPackage: ContentPackage, percent: Int) {
        // A repeated percentage is skipped, so many small reads emit at most one event per
        // percent.
        if (progress.value[contentPackage.id] == percent) return
        progress.update { it + (contentPackage.id to percent) }
        packageChanges.tryEmit(PackageEvent.PackageDownloadProgressChanged(contentPackage, percent))
    }

    private class PackageFiles(override val rootDirectory: File) : ContentProvider {
        override fun openInputStream(path: String): InputStream = File(rootDirectory, path).inputStream()
        override fun readText(path: String): String = File(rootDirectory, path).readText()
        override fun exists(path: String): Boolean = File(rootDirectory, path).exists()
    }

    companion object {
        const val INTERNAL_STORAGE_ID = "internal"
        private const val CONTENT_FOLDER = "content"
        private const val BUFFER_SIZE = 8192

        @Volatile
        private var instance: AndroidContentManager? = null

        /** The one content manager of the application, over `packages.db`. */
        @JvmStatic
        fun getInstance(application: Application): AndroidContentManager =
            instance?.takeIf { it.application === application } ?: synchronized(this) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one manager; a different Application replaces the cached instance.
                instance?.takeIf { it.application === application } ?: AndroidContentManager(
                    application,
                    Room.databaseBuilder(application, PackageDatabase::class.java, "packages.db").build().packageDao(),
                    OkHttpClient(),
                    Dispatchers.IO
                ).also { instance = it }
            }
    }
}
