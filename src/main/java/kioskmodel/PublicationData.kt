package kioskmodel

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A publication of the legacy kiosk database (table `publications` of kiosk.db).
 */
@Entity(tableName = "publications")
data class PublicationData(
    @PrimaryKey
    val id: String,
    val name: String
)
