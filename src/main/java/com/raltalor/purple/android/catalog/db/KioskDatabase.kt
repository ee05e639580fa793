/*
 * Declares the Room schema for kiosk.db from seven entity classes and exposes one DAO accessor per
 * read path. KioskDatabase_Impl supplies the table SQL, the schema checks and the cached DAO
 * instances behind these accessors.
 */
package com.raltalor.purple.android.catalog.db

import androidx.room.Database
import androidx.room.RoomDatabase
import kioskmodel.AssetData
import kioskmodel.ContentBundleData
import kioskmodel.IssueData
import kioskmodel.PublicationData
import kioskmodel.PublicationMetadata
import kioskmodel.PublicationSettings
import kioskmodel.SectionData

/**
 * The legacy kiosk database (`kiosk.db`) that the catalog database replaces. Version 17 is the
 * version its migration steps reach.
 */
@Database(
    entities = [
        PublicationData::class,
        IssueData::class,
        SectionData::class,
        ContentBundleData::class,
        AssetData::class,
        PublicationMetadata::class,
        PublicationSettings::class
    ],
    version = 17,
    exportSchema = false
)
/**
 * With exportSchema false, Room writes no schema file for this database. The version here must
 * equal the 17 passed to RoomOpenHelper.Delegate in KioskDatabase_Impl.
 */
abstract class KioskDatabase : RoomDatabase() {

    abstract fun issueQueryDao(): IssueQueryDao

    abstract fun issueContentQueryDao(): IssueContentQueryDao

    abstract fun issueContentBundleQueryDao(): IssueContentBundleQueryDao

    abstract fun publicationQueryDao(): PublicationQueryDao

    abstract fun sectionQueryDao(): SectionQueryDao

    abstract fun publicationSettingsQueryDao(): PublicationSettingsQueryDao

    abstract fun publicationSettingsStore(): PublicationSettingsStore
}
