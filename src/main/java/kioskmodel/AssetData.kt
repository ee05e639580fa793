package kioskmodel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An asset of the legacy kiosk database (table `assets` of kiosk.db).
 */
@Entity(tableName = "assets")
data class AssetData(
    @PrimaryKey
    override val id: String,
    override val url: String,
    override val size: Long,
    @ColumnInfo(name = "issue_id")
    val issueId: String?,
    @ColumnInfo(name = "section_id")
    val sectionId: String?
) : IssueContentData
