/*
 * Holds the set of purchase options that Gson reads from the activePurchases JSON key.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.google.gson.annotations.SerializedName

data class AppCatalogMetadata(
    @SerializedName("activePurchases")
    val activePurchases: Set<CatalogPurchaseOption>
)
