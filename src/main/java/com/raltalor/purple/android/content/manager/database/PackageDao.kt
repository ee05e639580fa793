/*
 * Room data access for the packages table. The table's key is id alone, but most queries and
 * updates also match version, so they leave a row stored with another version untouched. Suspend
 * functions run through Room's coroutine support; the others run on the calling thread.
 */
package com.raltalor.purple.android.content.manager.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raltalor.purple.android.content.PackageInstallState

/**
 * The `packages` table. Implemented by app.content.packages.PackageDaoImpl.
 */
@Dao
abstract class PackageDao {

    /**
     * A row with the same id, whatever its version, makes this insert fail with a constraint
     * error.
     */
    @Insert
    abstract suspend fun insertPackage(contentPackage: ContentPackage)

    /**
     * Returns the new row id, or -1 when a row with that id already exists and nothing is written.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnorePackage(contentPackage: ContentPackage): Long

    /**
     * Finds the row by id only and writes every column, version included.
     */
    @Update
    abstract fun updatePackage(contentPackage: ContentPackage)

    /**
     * Returns how many rows were deleted: 1, or 0 when the id is absent or stored with another
     * version.
     */
    @Query("DELETE FROM packages WHERE id = :packageId AND version = :version")
    abstract fun deletePackage(packageId: String, version: Int): Int

    @Query("UPDATE packages SET failureCause = NULL WHERE id = :packageId AND version = :version")
    abstract suspend fun clearFailureCause(packageId: String, version: Int)

    @Query("SELECT * FROM packages")
    abstract suspend fun getAllPackages(): List<ContentPackage>

    @Query("SELECT id FROM packages")
    abstract suspend fun getAllPackageIds(): List<String>

    /**
     * Matches id only, so it returns the stored row whatever its version.
     */
    @Query("SELECT * FROM packages WHERE id = :packageId")
    abstract suspend fun getPackageById(packageId: String): ContentPackage?

    @Query("SELECT * FROM packages WHERE id = :packageId AND version = :version")
    abstract suspend fun getPackage(packageId: String, version: Int): ContentPackage?

    @Query("SELECT * FROM packages WHERE id LIKE '%' || :packageId LIMIT 1")
    abstract suspend fun findPackageByIdEndingWith(packageId: String): ContentPackage?

    @Query("SELECT * FROM packages WHERE storageId = :storageId")
    abstract fun getPackagesByStorageId(storageId: String): List<ContentPackage>

    @Query("SELECT * FROM packages WHERE storageId = :storageId AND state = :state")
    abstract suspend fun getPackagesByStorageIdAndState(storageId: String, state: PackageInstallState): List<ContentPackage>

    /**
     * Returns null both when the row is missing and when no cause is stored.
     */
    @Query("SELECT failureCause FROM packages WHERE id = :packageId AND version = :version")
    protected abstract suspend fun getFailureCause(packageId: String, version: Int): DownloadFailureCause?

    @Query("SELECT state FROM packages WHERE id = :packageId AND version = :version")
    protected abstract suspend fun getInstallState(packageId: String, version: Int): PackageInstallState?

    @Query("UPDATE packages SET state = :state, failureCause = :cause WHERE id = :packageId AND version = :version")
    abstract suspend fun updateStateAndFailureCause(
        packageId: String,
        version: Int,
        state: PackageInstallState,
        cause: DownloadFailureCause?
    )

    @Query("UPDATE packages SET storageId = :storageId WHERE id = :packageId AND version = :version")
    abstract fun updateStorageId(packageId: String, version: Int, storageId: String)
}
