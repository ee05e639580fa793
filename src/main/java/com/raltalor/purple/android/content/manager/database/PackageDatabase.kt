/*
 * Room database at schema version 1 over ContentPackage rows; packageDao() gives access to the
 * packages table.
 */
package com.raltalor.purple.android.content.manager.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The database of the content packages stored on the device.
 */
@Database(entities = [ContentPackage::class], version = 1, exportSchema = false)
abstract class PackageDatabase : RoomDatabase() {

    abstract fun packageDao(): PackageDao
}
