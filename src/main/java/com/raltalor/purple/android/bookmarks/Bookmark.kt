package com.raltalor.purple.android.bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored bookmark: one row of the `bookmarks` table in the shape the migrations leave it
 * (schema 31).
 */
@Entity(tableName = "bookmarks")
data class Bookmark(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "issue_id")
    val issueId: String?,
    @ColumnInfo(name = "content_name")
    val issueName: String?,
    @ColumnInfo(name = "issue_type")
    val issueType: String,
    @ColumnInfo(name = "section")
    val section: String?,
    @ColumnInfo(name = "title")
    val title: String?,
    @ColumnInfo(name = "page")
    val pageIndex: Int?,
    @ColumnInfo(name = "page_label")
    val pageLabel: String?,
    @ColumnInfo(name = "note")
    val note: String?,
    @ColumnInfo(name = "thumbnail_path")
    val thumbnailUrl: String?,
    @ColumnInfo(name = "presenter")
    val presenter: String?,
    @ColumnInfo(name = "state", typeAffinity = ColumnInfo.BLOB)
    val state: ByteArray?,
    @ColumnInfo(name = "created")
    val createdOn: Long?,
    @ColumnInfo(name = "legacy")
    val legacy: Boolean,
    @ColumnInfo(name = "pageId")
    val pageId: String?,
    @ColumnInfo(name = "pageAlias")
    val pageAlias: String?,
    @ColumnInfo(name = "sharingEnabled")
    val sharingEnabled: Boolean,
    @ColumnInfo(name = "sharingText")
    val sharingText: String?,
    @ColumnInfo(name = "sharingUrl")
    val sharingUrl: String?,
    @ColumnInfo(name = "customData")
    val customData: Map<String, String>
)
