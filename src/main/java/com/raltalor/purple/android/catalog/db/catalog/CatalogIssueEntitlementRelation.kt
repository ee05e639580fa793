/*
 * Room entity whose two-column key lets one issue hold many entitlements, each at most once. Its
 * rows disappear with their issue through the cascade, which acts only while foreign keys are on.
 */
package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * An entitlement that gives access to an issue (table `issue_entitlements`).
 */
@Entity(
    tableName = "issue_entitlements",
    primaryKeys = ["issueId", "entitlementId"],
    foreignKeys = [
        ForeignKey(
            entity = CatalogIssue::class,
            parentColumns = ["id"],
            childColumns = ["issueId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class CatalogIssueEntitlementRelation(
    val issueId: String,
    val entitlementId: String
)
