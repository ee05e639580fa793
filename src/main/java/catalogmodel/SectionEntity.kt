package catalogmodel

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A section copied from kiosk.db (table `sections` of the catalog database; no other catalog table
 * holds sections), written by TocSettingsDao.insert.
 */
@Entity(tableName = "sections")
data class SectionEntity(
    @PrimaryKey
    val id: String,
    val version: Int,
    val title: String?,
    val issueId: String,
    val publicationId: String,
)
