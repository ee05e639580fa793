package catalogmodel

import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType

/**
 * A publication copied from kiosk.db, written to the catalog's `publications` table by
 * PublicationDao.insert ([metadata] → `properties`; the table has no column for [isVisible]).
 */
data class PublicationEntity(
    val id: String,
    val name: String,
    val type: PublicationType,
    val isVisible: Boolean,
    val tocStyle: CatalogPublicationTocStyle,
    val metadata: Map<String, String?>,
)
