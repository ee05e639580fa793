package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A publication of the local catalog (table `publications`), with the TOC settings its issues are
 * shown with.
 */
@Entity(tableName = "publications")
data class CatalogPublication(
    @PrimaryKey
    val id: String,
    val name: String,
    val type: PublicationType,
    val properties: Map<String, String>,
    val pageLabelsEnabled: Boolean,
    val tocStyle: CatalogPublicationTocStyle
)
