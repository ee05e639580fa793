package app.content.storage

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage
import kotlinx.coroutines.flow.SharedFlow

interface StorageManager {

    /**
     * Sealed, so a when over Mount and Eject needs no else branch.
     */
    sealed class StorageEvent {

        data class Mount(val storage: Storage): StorageEvent()

        data class Eject(val storage: Storage): StorageEvent()

    }

    val events: SharedFlow<StorageEvent>

    suspend fun refresh()

    suspend fun getStorages(): List<Storage>

    suspend fun getMountedStorages(): List<Storage>

    /**
     * Returns a non-null Storage, so an unknown id cannot be reported by returning null.
     */
    suspend fun getStorageById(id: String): Storage

    suspend fun isEjectable(storage: Storage): Boolean

    suspend fun findStorage(id: String): Storage

    /** Every content package on the device (settings: move and delete all content). */
    suspend fun getPackages(): List<ContentPackage>

    /** Removes the package: its files and its row. */
    suspend fun delete(packageId: String)

    /** Moves the package's files to [storage] and records it there. */
    suspend fun movePackage(packageId: String, storage: Storage)

}
