package catalogmodel

import com.raltalor.purple.android.kiosk.purple.model.IssueType

/**
 * An issue copied from kiosk.db, written to the catalog's `issues` table by IssueDao.insert
 * ([title] → `name`, [size] → `contentLength`, [timestamp] → `publicationDate`, [metadata] →
 * `properties`, [issueType] → `type`; the table has no columns for the other kiosk.db fields).
 */
data class IssueEntity(
    val id: String,
    val version: Int,
    val title: String?,
    val coverUrl: String?,
    val directory: String?,
    val issueType: IssueType,
    val size: Long,
    val timestamp: Long,
    val checksum: String?,
    val isFree: Boolean,
    val isUpdateAvailable: Boolean,
    val purchaseContentIds: Set<String>,
    val isArchived: Boolean,
    val isLocked: Boolean,
    val isHidden: Boolean,
    val isPreview: Boolean,
    val metadata: Map<String, String?>,
    val publicationId: String,
)
