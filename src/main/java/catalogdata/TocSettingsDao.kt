package catalogdata

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import catalogmodel.SectionEntity

/**
 * The sections copied from kiosk.db by CatalogMigrationHelper (table `sections`).
 */
@Dao
interface TocSettingsDao {

    /** A section already stored is kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(section: SectionEntity)
}
