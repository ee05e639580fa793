/*
 * Room entity for one row of issues. Properties named differently from their columns carry
 * ColumnInfo. The Set, Map and IssueType properties are stored in TEXT columns, which Room allows
 * only through type converters. Index("publicationId") becomes index_issues_publicationId, the
 * index that schema validation expects.
 */
package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.raltalor.purple.android.kiosk.purple.model.IssueType

/**
 * An issue of the local catalog (table `issues`). Deleting its publication deletes it
 * (Version_1_2_AddOnDeleteCascade).
 */
@Entity(
    tableName = "issues",
    foreignKeys = [
        ForeignKey(
            entity = CatalogPublication::class,
            parentColumns = ["id"],
            childColumns = ["publicationId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("publicationId")]
)
/**
 * getIssuesByFilter builds this class positionally, so reordering properties of the same type,
 * such as the Boolean flags, would swap values there without a compile error.
 */
data class CatalogIssue(
    @PrimaryKey
    val id: String,
    val version: Int,
    val name: String,
    val alias: String?,
    val externalId: String?,
    val contentLength: Long,
    val publicationDate: Long,
    val productId: String?,
    @ColumnInfo(name = "isPurchasable")
    val purchasable: Boolean,
    @ColumnInfo(name = "isPurchased")
    val purchased: Boolean,
    @ColumnInfo(name = "purchasedBy")
    val purchaseOptions: Set<CatalogPurchaseOption>,
    @ColumnInfo(name = "isComingSoon")
    val comingSoon: Boolean,
    val deleteOnLogout: Boolean,
    val properties: Map<String, String>,
    val publicationId: String,
    val type: IssueType
)
