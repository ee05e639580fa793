package kioskmodel

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A name/value pair of metadata of a publication or an issue (table `metadata` of kiosk.db,
 * keyed by the owner's id).
 */
@Entity(tableName = "metadata", primaryKeys = ["owner_id", "name"])
data class PublicationMetadata(
    @ColumnInfo(name = "owner_id")
    val ownerId: String,
    val name: String,
    val value: String?
)
