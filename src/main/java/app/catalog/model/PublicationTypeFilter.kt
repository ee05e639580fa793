/*
 * Matches one PublicationType; negated defaults to false, but value has no default, so it must be
 * given.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.google.gson.annotations.SerializedName

data class PublicationTypeFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("value")
    val value: PublicationType
)
