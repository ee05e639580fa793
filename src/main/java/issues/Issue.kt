/*
 * Read-only view of a downloadable issue; implementations supply every value, and StoreIssue
 * extends it with purchase state.
 */
package issues

import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication

/**
 * An issue (or preview issue) whose content can be downloaded to the device: its content id
 * (the id of its content package), version, size and the zips that make up its content.
 */
interface Issue {
    /**
     * Not the same as contentId, which names the issue's content package.
     */
    val id: String
    val contentId: String
    val publicationId: String
    val version: Int
    val name: String
    /**
     * Null when the issue has no alias.
     */
    val alias: String?
    /** Bytes of all its zips together. */
    val size: Long
    /** The content zips. */
    val packages: List<IssuePackage>
    /** Extra files downloaded with the content. */
    val downloads: List<IssuePackage>
    val properties: Map<String, String>
    /** The publication it belongs to (its name, TOC settings). */
    val publication: CatalogPublication
    /** A preview of an issue. */
    val isPreview: Boolean
    /** The catalog's sharing settings for its content pages (issue presentation). */
    val isForceContentSharingEnabled: Boolean
    /**
     * Separate from isForceContentSharingEnabled, though both come from the catalog's sharing
     * settings.
     */
    val isContentShareIconDisabled: Boolean
}
