/*
 * Defines a closed set of package change events, so a when over PackageEvent can cover every case
 * without an else branch.
 */
package app.content.storage

import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.Storage

/**
 * Events describing changes to content packages: packages added, removed or updated in a storage,
 * download progress changes and state transitions.
 */
sealed class PackageEvent {

    data class PackageAdded(val storage: Storage, val contentPackage: ContentPackage): PackageEvent()

    data class PackageRemoved(val storage: Storage, val contentPackage: ContentPackage): PackageEvent()

    /**
     * Carries both the old and the new package, so receivers can compare them.
     */
    data class PackageUpdated(
        val storage: Storage,
        val oldPackage: ContentPackage,
        val newPackage: ContentPackage
    ): PackageEvent()

    /**
     * The progress is a plain Int, and its range is not checked here.
     */
    data class PackageDownloadProgressChanged(
        val contentPackage: ContentPackage,
        val progress: Int
    ): PackageEvent()

    /**
     * Pairs the previous and the new install state, and unlike the added, removed and updated
     * events it carries no storage.
     */
    data class PackageStateChanged(
        val contentPackage: ContentPackage,
        val oldState: PackageInstallState,
        val newState: PackageInstallState
    ): PackageEvent()

}
