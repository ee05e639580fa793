/*
 * Copies catalog data from the kiosk Room database into the catalog database. doMigration starts
 * from the content packages the content manager reports and looks up the issues and sections with
 * those ids, plus the issues those sections point to. It then loads the publications behind all of
 * them, along with their metadata, settings and content rows. Only after every read is done does
 * it open one catalog transaction. In that transaction writeMigrationData inserts publications,
 * then issues with their content, then sections with their content.
 */
package com.raltalor.purple.android.catalog

import android.app.Application
import androidx.room.Room
import catalogmodel.IssueContentEntity
import catalogmodel.IssueEntity
import catalogmodel.PublicationEntity
import catalogmodel.SectionEntity
import com.raltalor.purple.android.catalog.db.AddContentBundlePageCountMigration
import com.raltalor.purple.android.catalog.db.AddIssueAliasMigration
import com.raltalor.purple.android.catalog.db.CreateTocSettingsMigration
import com.raltalor.purple.android.catalog.db.KioskDatabase
import com.raltalor.purple.android.catalog.db.Version_10_11_Migration
import com.raltalor.purple.android.catalog.db.Version_11_12_Migration
import com.raltalor.purple.android.catalog.db.Version_12_13_Migration
import com.raltalor.purple.android.catalog.db.Version_13_14_ContentShareIcon
import com.raltalor.purple.android.catalog.db.Version_14_15_RemoveFields
import com.raltalor.purple.android.catalog.db.Version_15_16_Migration
import com.raltalor.purple.android.catalog.db.Version_16_17_CatalogApi
import com.raltalor.purple.android.catalog.db.Version_1_2_Migration
import com.raltalor.purple.android.catalog.db.Version_2_3_Migration
import com.raltalor.purple.android.catalog.db.Version_3_4_Migration
import com.raltalor.purple.android.catalog.db.Version_4_5_Migration
import com.raltalor.purple.android.catalog.db.Version_5_6_Migration
import com.raltalor.purple.android.catalog.db.Version_9_10_ThumbnailDisplayDataMigration
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import issues.ContentPackageId
import kioskmodel.AssetData
import kioskmodel.IssueContentData
import kioskmodel.IssueData
import kioskmodel.PublicationData
import kioskmodel.PublicationMetadata
import kioskmodel.PublicationSettings
import kioskmodel.SectionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When no kioskDatabase is passed, kiosk.db is opened through Room with the whole chain of
 * registered migrations, so an older schema is upgraded step by step before any query runs.
 */
class CatalogMigrationHelper(
    private val application: Application,
    private val issueContentManager: IssueContentManager,
    private val catalogDatabase: CatalogDatabase,
    private val kioskDatabase: KioskDatabase = Room.databaseBuilder(
        application, KioskDatabase::class.java, "kiosk.db"
    ).addMigrations(
        Version_1_2_Migration,
        Version_2_3_Migration,
        Version_3_4_Migration,
        Version_4_5_Migration,
        Version_5_6_Migration,
        AddContentBundlePageCountMigration,
        AddIssueAliasMigration,
        CreateTocSettingsMigration,
        Version_9_10_ThumbnailDisplayDataMigration,
        Version_10_11_Migration,
        Version_11_12_Migration,
        Version_12_13_Migration,
        Version_13_14_ContentShareIcon,
        Version_14_15_RemoveFields,
        Version_15_16_Migration,
        Version_16_17_CatalogApi,
    ).build(),
) {

    /**
     * If there are no content packages, nothing is read and the catalog database is left
     * untouched.
     */
    suspend fun doMigration() {
        // Both the Room queries and the transaction run on the IO dispatcher, because they block
        // the calling thread.
        withContext(Dispatchers.IO) {
            val contentPackages =
                issueContentManager.loadContentPackages().takeIf { it.isNotEmpty() } ?: return@withContext

            // First read all data
            val issueQueryDao = kioskDatabase.issueQueryDao()
            val contentBundleQueryDao = kioskDatabase.issueContentQueryDao()
            val assetQueryDao = kioskDatabase.issueContentBundleQueryDao()
            val publicationQueryDao = kioskDatabase.publicationQueryDao()
            val sectionQueryDao = kioskDatabase.sectionQueryDao()
            val publicationSettingsQueryDao = kioskDatabase.publicationSettingsQueryDao()
            val publicationSettingsStore = kioskDatabase.publicationSettingsStore()

            // Each package id is used as a key for both sections and issues, so a package can be
            // matched as either one. An id with no matching row is dropped by mapNotNull.
            val packageIssueIds = contentPackages.map { ContentPackageId.of(it.id) }
            val sections = packageIssueIds.mapNotNull { sectionQueryDao.findById(it) }
            val packagesIssues = packageIssueIds.mapNotNull { issueQueryDao.findById(it) }
            // A section's parent issue is pulled in even when that issue has no package of its
            // own. Sections with a null issueId add nothing here.
            val sectionIssues = sections.mapNotNull { it.issueId }.mapNotNull { issueQueryDao.findById(it) }
            // distinct drops equal entries, so an issue found both by its package and through a
            // section is written once. For example, package A (an issue) plus section S of issue A
            // gives [A] + [A], which becomes [A].
            val issues = (packagesIssues + sectionIssues).distinct()

            val issuesMetadataById = issues.associate { it.id to publicationSettingsQueryDao.findIssueMetadata(it.id) }
            val issuesContentById = issues.associate {
                // An issue's content is the two query results joined into one list.
                // writeMigrationData later tells the two kinds apart only by whether an entry is
                // AssetData.
                it.id to contentBundleQueryDao.findByIssueId(it.id) + assetQueryDao.findByIssueId(it.id)
            }
            val sectionsContentById = sections.associate {
                it.id to contentBundleQueryDao.findBySectionId(it.id) + assetQueryDao.findBySectionId(it.id)
            }
            // Publications are collected from both issues and sections. distinct keeps one lookup
            // per id, and ids with no stored publication are dropped, so an issue can refer to a
            // publication that is never written.
            val issuesPublicationIds = issues.map { it.publicationId } + sections.map { it.publicationId }
            val publications = issuesPublicationIds.distinct().mapNotNull { publicationQueryDao.findById(it) }
            val publicationMetadataById =
                publications.associate { it.id to publicationSettingsQueryDao.findPublicationMetadata(it.id) }
            val publicationSettingsById = publications.associate {
                // When no settings are stored, a default PublicationSettings for that id is used,
                // so every loaded publication has an entry in this map.
                it.id to (publicationSettingsStore.findById(it.id) ?: PublicationSettings(it.id))
            }

            // Then write data
            catalogDatabase.runInTransaction {
                // All inserts share one transaction, so an exception from any insert rolls back
                // the whole write and the catalog gets no partial data.
                writeMigrationData(
                    publications = publications,
                    publicationMetadataById = publicationMetadataById,
                    publicationSettingsById = publicationSettingsById,
                    issues = issues,
                    issueMetadataById = issuesMetadataById,
                    issueContentById = issuesContentById,
                    sections = sections,
                    sectionContentById = sectionsContentById,
                )
            }
        }
    }

    /**
     * Publications must be inserted first, because the issue loop reads publicationsById to choose
     * each issue's type. Sections and their content are written last.
     */
    private fun writeMigrationData(
        publications: List<PublicationData>,
        publicationMetadataById: Map<String, List<PublicationMetadata>>,
        publicationSettingsById: Map<String, PublicationSettings>,
        issues: List<IssueData>,
        issueMetadataById: Map<String, List<PublicationMetadata>>,
        issueContentById: Map<String, List<IssueContentData>>,
        sections: List<SectionData>,
        sectionContentById: Map<String, List<IssueContentData>>,
    ) {
        val publicationDao = catalogDatabase.publicationDao()
        val publicationsById = mutableMapOf<String, PublicationEntity>()

        publications.forEach { publication ->
            val publicationMetadata = publicationMetadataById[publication.id] ?: emptyList()
            // A publication is a channel only when one of its metadata entries is named "channel"
            // with the value exactly "true". For example, a value of "True" or "1" leaves it a
            // KIOSK publication.
            val isChannel = publicationMetadata.any { it.name == "channel" && it.value == "true" }
            val settings = publicationSettingsById[publication.id]
            // Visibility defaults to true when there are no settings or the settings give no
            // value.
            val isVisible = settings?.isVisible ?: true
            // A missing tocStyle falls back to SMALL, just as an explicit SMALL does.
            val tocStyle = when (settings?.tocStyle) {
                TocStyle.LARGE -> CatalogPublicationTocStyle.LARGE
                null, TocStyle.SMALL -> CatalogPublicationTocStyle.SMALL
            }
            val publicationType = when {
                isChannel -> PublicationType.CHANNEL
                else -> PublicationType.KIOSK
            }
            // The metadata list is turned into a map; if several entries share a name, the last
            // one wins.
            val entity = PublicationEntity(
                id = publication.id,
                name = publication.name,
                type = publicationType,
                isVisible = isVisible,
                tocStyle = tocStyle,
                metadata = publicationMetadata.associate { it.name to it.value },
            )
            publicationDao.insert(entity)
            publicationsById[entity.id] = entity
        }

        val issueDao = catalogDatabase.issueDao()
        val assetsDao = catalogDatabase.issueContentDao()
        issues.forEach { issueData ->
            val mappedPublication = publicationsById[issueData.publicationId]
            // The issue type follows its publication: CHANNEL gives ARTICLE. A kiosk publication,
            // or a publicationId not found in publicationsById, gives ISSUE.
            val issueType = when (mappedPublication?.type) {
                PublicationType.CHANNEL -> IssueType.ARTICLE
                else -> IssueType.ISSUE
            }

            val issueMetadata = issueMetadataById[issueData.id] ?: emptyList()
            // isUpdateAvailable is reset to false and purchaseContentIds starts empty; neither is
            // taken from the kiosk data.
            val issue = IssueEntity(
                id = issueData.id,
                version = issueData.version,
                title = issueData.title,
                coverUrl = issueData.coverUrl,
                directory = issueData.directory,
                issueType = issueType,
                size = issueData.size,
                timestamp = issueData.timestamp,
                checksum = issueData.checksum,
                isFree = issueData.isFree,
                isUpdateAvailable = false,
                purchaseContentIds = emptySet(),
                isArchived = issueData.isArchived,
                isLocked = issueData.isLocked,
                isHidden = issueData.isHidden,
                isPreview = issueData.isPreview,
                metadata = issueMetadata.associate { it.name to it.value },
                publicationId = issueData.publicationId,
            )
            issueDao.insert(issue)
            val issueContents = issueContentById[issueData.id] ?: emptyList()
            // Each content row is linked to this issue with sectionId null. AssetData becomes
            // ASSET and any other content type becomes CONTENT_BUNDLE.
            issueContents.forEach { content ->
                val assetType = when (content) {
                    is AssetData -> CatalogIssueContentType.ASSET
                    else -> CatalogIssueContentType.CONTENT_BUNDLE
                }
                val asset = IssueContentEntity(
                    id = content.id,
                    url = content.url,
                    size = content.size,
                    type = assetType,
                    issueId = issue.id,
                    sectionId = null
                )
                assetsDao.insert(asset)
            }
        }

        val tocDao = catalogDatabase.tocSettingsDao()
        // Sections are inserted through tocSettingsDao. A section with a null issueId is stored
        // with an empty string as its issueId.
        sections.forEach { sectionData ->
            val mappedSection = SectionEntity(
                id = sectionData.id,
                version = sectionData.version,
                title = sectionData.title,
                issueId = sectionData.issueId ?: "",
                publicationId = sectionData.publicationId,
            )
            tocDao.insert(mappedSection)
            val sectionContents = sectionContentById[sectionData.id] ?: emptyList()
            // Section content uses the same type mapping as issue content, but it is linked by
            // sectionId with issueId null.
            sectionContents.forEach { content ->
                val assetType = when (content) {
                    is AssetData -> CatalogIssueContentType.ASSET
                    else -> CatalogIssueContentType.CONTENT_BUNDLE
                }
                val asset = IssueContentEntity(
                    id = content.id,
                    url = content.url,
                    size = content.size,
                    type = assetType,
                    issueId = null,
                    sectionId = sectionData.id
                )
                assetsDao.insert(asset)
            }
        }
    }
}
