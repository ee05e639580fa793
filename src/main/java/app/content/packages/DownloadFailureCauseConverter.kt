/*
 * Converts download failure causes to and from the text Room stores: each cause is written as its
 * constant name and read back by that name.
 */
package app.content.packages

import androidx.room.TypeConverter
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause

/**
 * Stores a [DownloadFailureCause] by name; no cause is SQL NULL, an unknown name reads as UNKNOWN.
 */
class DownloadFailureCauseConverter {

    @TypeConverter
    fun fromFailureCause(cause: DownloadFailureCause?): String? = cause?.name

    @TypeConverter
    fun toFailureCause(value: String?): DownloadFailureCause? = value?.let { name ->
        DownloadFailureCause.values().firstOrNull { it.name == name } ?: DownloadFailureCause.UNKNOWN
    }
}
