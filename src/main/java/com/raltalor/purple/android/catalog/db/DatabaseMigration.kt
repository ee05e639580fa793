package com.raltalor.purple.android.catalog.db

import androidx.room.migration.Migration

/**
 * A step of the legacy kiosk.db schema from [startVersion] to [endVersion].
 */
abstract class DatabaseMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion)
