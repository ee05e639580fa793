package kioskmodel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A content bundle of the legacy kiosk database (table `content_bundles` of kiosk.db).
 */
@Entity(tableName = "content_bundles")
data class ContentBundleData(
    @PrimaryKey
    override val id: String,
    override val url: String,
    override val size: Long,
    @ColumnInfo(name = "issue_id")
    val issueId: String?,
    @ColumnInfo(name = "section_id")
    val sectionId: String?,
    @ColumnInfo(name = "number_of_pages")
    val numberOfPages: Int?
) : IssueContentData
