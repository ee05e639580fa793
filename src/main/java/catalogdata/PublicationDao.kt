/*
 * Declares Room access to the catalog's publications table. Saving is a suspending upsert and
 * reading is a suspending single-row lookup by id. Rows copied from kiosk.db go through a blocking
 * insert that ignores conflicts.
 */
package catalogdata

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import catalogmodel.PublicationEntity
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication

/**
 * The publications of the local catalog.
 */
@Dao
interface PublicationDao {

    /** Inserts or updates; an update keeps the publication's issues (no delete, no cascade). */
    @Upsert
    suspend fun savePublication(publication: CatalogPublication)

    /**
     * Yields null when no row has this id.
     */
    @Query("SELECT * FROM publications WHERE id = :id")
    suspend fun getPublication(id: String): CatalogPublication?

    /** Writes a publication copied from kiosk.db; a publication already stored is kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(publication: PublicationEntity)
}
