/*
 * Input pairing a PublicationType value with a negated flag; either field may stay Absent and be
 * omitted.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.PublicationType

data class PublicationTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<PublicationType?> = Optional.Absent
)
