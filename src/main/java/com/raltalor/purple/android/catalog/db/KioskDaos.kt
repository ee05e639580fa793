/*
 * Declares the Room read queries on kiosk.db, one DAO per table, each taking a single string id
 * that Room binds to the :name parameter. The *_Impl classes run the same SQL through KioskQuery.
 * Two DAOs are abstract classes so they can also accept a ContentPackageId and forward its value.
 */
package com.raltalor.purple.android.catalog.db

import androidx.room.Dao
import androidx.room.Query
import issues.ContentPackageId
import kioskmodel.AssetData
import kioskmodel.ContentBundleData
import kioskmodel.IssueData
import kioskmodel.PublicationData
import kioskmodel.PublicationMetadata
import kioskmodel.PublicationSettings
import kioskmodel.SectionData

// The reads of the legacy kiosk.db that CatalogMigrationHelper makes once.

@Dao
abstract class IssueQueryDao {
    /**
     * Null when no issue has this id. The ContentPackageId overload below passes id.value to this
     * query.
     */
    @Query("SELECT * FROM issues WHERE id = :id")
    abstract fun findById(id: String): IssueData?

    fun findById(id: ContentPackageId): IssueData? = findById(id.value)
}

/** The content bundles of issues and sections. */
@Dao
interface IssueContentQueryDao {
    /**
     * issue_id and section_id are both nullable, so a bundle is found by whichever owner it names.
     * Room returns an empty list when nothing matches.
     */
    @Query("SELECT * FROM content_bundles WHERE issue_id = :issueId")
    fun findByIssueId(issueId: String): List<ContentBundleData>

    @Query("SELECT * FROM content_bundles WHERE section_id = :sectionId")
    fun findBySectionId(sectionId: String): List<ContentBundleData>
}

/** The assets of issues and sections. */
@Dao
interface IssueContentBundleQueryDao {
    @Query("SELECT * FROM assets WHERE issue_id = :issueId")
    fun findByIssueId(issueId: String): List<AssetData>

    @Query("SELECT * FROM assets WHERE section_id = :sectionId")
    fun findBySectionId(sectionId: String): List<AssetData>
}

@Dao
interface PublicationQueryDao {
    @Query("SELECT * FROM publications WHERE id = :id")
    fun findById(id: String): PublicationData?
}

/**
 * An abstract class rather than an interface so it can carry the ContentPackageId overload next to
 * the Room query.
 */
@Dao
abstract class SectionQueryDao {
    @Query("SELECT * FROM sections WHERE id = :id")
    abstract fun findById(id: String): SectionData?

    fun findById(id: ContentPackageId): SectionData? = findById(id.value)
}

/** The metadata of issues and publications. */
@Dao
interface PublicationSettingsQueryDao {
    /**
     * metadata is keyed by (owner_id, name), so one owner yields one row per name. Both methods
     * run the same query, so only the id passed decides whose rows come back.
     */
    @Query("SELECT * FROM metadata WHERE owner_id = :issueId")
    fun findIssueMetadata(issueId: String): List<PublicationMetadata>

    @Query("SELECT * FROM metadata WHERE owner_id = :publicationId")
    fun findPublicationMetadata(publicationId: String): List<PublicationMetadata>
}

/**
 * publication_id is the key of toc_settings, so at most one row matches, and the result is null
 * when there is none.
 */
@Dao
interface PublicationSettingsStore {
    @Query("SELECT * FROM toc_settings WHERE publication_id = :publicationId")
    fun findById(publicationId: String): PublicationSettings?
}
