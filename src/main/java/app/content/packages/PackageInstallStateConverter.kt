/*
 * Converts package install states to and from their constant names for Room; the value written is
 * never null.
 */
package app.content.packages

import androidx.room.TypeConverter
import com.raltalor.purple.android.content.PackageInstallState

/**
 * Stores a [PackageInstallState] by name; a name this version does not know reads as UNKNOWN.
 */
class PackageInstallStateConverter {

    @TypeConverter
    fun fromInstallState(state: PackageInstallState): String = state.name

    @TypeConverter
    fun toInstallState(value: String?): PackageInstallState =
        PackageInstallState.values().firstOrNull { it.name == value } ?: PackageInstallState.UNKNOWN
}
