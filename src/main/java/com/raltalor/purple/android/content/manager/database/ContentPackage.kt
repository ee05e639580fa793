package com.raltalor.purple.android.content.manager.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.raltalor.purple.android.content.PackageInstallState

/**
 * A content package stored on the device: one row of the `packages` table.
 */
@Entity(tableName = "packages")
data class ContentPackage(
    @PrimaryKey
    val id: String,
    val version: Int,
    val displayName: String?,
    val storageId: String,
    val state: PackageInstallState,
    val failureCause: DownloadFailureCause?
)
