/*
 * Room entity for one publication's TOC settings, keyed by publication id.
 */
package kioskmodel

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.raltalor.purple.android.kiosk.purple.model.TocStyle

/**
 * The TOC settings of a publication (table `toc_settings` of kiosk.db, created by
 * CreateTocSettingsMigration). kiosk.db has no column for the visibility: [isVisible] stays true.
 */
@Entity(
    tableName = "toc_settings",
    foreignKeys = [
        ForeignKey(
            entity = PublicationData::class,
            parentColumns = ["id"],
            childColumns = ["publication_id"],
            onDelete = ForeignKey.CASCADE,
            deferred = true
        )
    ]
)
/**
 * Deleting a publication row deletes its settings through the cascading foreign key. Because the
 * key is deferred, SQLite checks it at commit, so settings can be written before their publication
 * within one transaction. Room ignores isVisible, which needs its default so that rows can be
 * built from the table's columns alone.
 */
data class PublicationSettings(
    @PrimaryKey
    @ColumnInfo(name = "publication_id")
    val id: String,
    @ColumnInfo(name = "page_labels_enabled")
    val pageLabelsEnabled: Boolean? = null,
    @ColumnInfo(name = "style")
    val tocStyle: TocStyle? = null,
    @Ignore
    val isVisible: Boolean = true
)
