/*
 * Declares the Room database at schema version 9 over seven entity tables, with column conversions
 * supplied by CatalogTypeConverters. Room generates the implementation, and each abstract accessor
 * hands out a generated data-access object for part of the catalog. With exportSchema set to
 * false, no schema file is written at build time.
 */
package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import mu.KLogging
import catalogdata.IssueContentDao
import catalogdata.IssueDao
import catalogdata.PreviewIssueDataSource
import catalogdata.PublicationDao
import catalogdata.TocSettingsDao
import catalogmodel.SectionEntity

@Database(
    entities = [
        CatalogPublication::class,
        CatalogIssue::class,
        CatalogPreviewIssue::class,
        CatalogIssueEntitlementRelation::class,
        CatalogIssuePresentationRelation::class,
        CatalogIssueContentRelation::class,
        SectionEntity::class
    ],
    version = 9,
    exportSchema = false
)
/**
 * Registers the enum, map and purchase-option converters, so entity fields of those types are
 * stored as strings.
 */
@TypeConverters(CatalogTypeConverters::class)
abstract class CatalogDatabase : RoomDatabase() {

    abstract fun publicationDao(): PublicationDao

    abstract fun issueDao(): IssueDao

    abstract fun issueContentDao(): IssueContentDao

    abstract fun previewIssueDao(): PreviewIssueDataSource

    /** The sections copied from kiosk.db (table `sections`). */
    abstract fun tocSettingsDao(): TocSettingsDao

    companion object : KLogging()
}
