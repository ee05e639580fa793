package kioskmodel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An issue of the legacy kiosk database (table `issues` of kiosk.db).
 */
@Entity(tableName = "issues")
data class IssueData(
    @PrimaryKey
    val id: String,
    val version: Int,
    val title: String?,
    @ColumnInfo(name = "cover_url")
    val coverUrl: String?,
    val directory: String?,
    val size: Long,
    val timestamp: Long,
    val checksum: String?,
    @ColumnInfo(name = "is_free")
    val isFree: Boolean,
    @ColumnInfo(name = "is_archived")
    val isArchived: Boolean,
    @ColumnInfo(name = "is_locked")
    val isLocked: Boolean,
    @ColumnInfo(name = "is_hidden")
    val isHidden: Boolean,
    @ColumnInfo(name = "is_preview")
    val isPreview: Boolean,
    @ColumnInfo(name = "publication_id")
    val publicationId: String,
    val alias: String?
)
