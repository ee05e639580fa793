package kioskmodel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A section (a content package of its own, possibly belonging to an issue) of the legacy kiosk
 * database (table `sections` of kiosk.db).
 */
@Entity(tableName = "sections")
data class SectionData(
    @PrimaryKey
    val id: String,
    val version: Int,
    val title: String?,
    @ColumnInfo(name = "issue_id")
    val issueId: String?,
    @ColumnInfo(name = "publication_id")
    val publicationId: String
)
