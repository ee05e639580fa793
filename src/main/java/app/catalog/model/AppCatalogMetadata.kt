package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the set of active purchase options, so a repeated option is kept only once.
 */
data class AppCatalogMetadata(
    @c_2("activePurchases")
    val activePurchases: Set<CatalogPurchaseOption>
)
