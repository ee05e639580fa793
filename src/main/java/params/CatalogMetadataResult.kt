package params

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.google.gson.annotations.SerializedName

/**
 * The answer of `_catalog.getMetadata`: the purchase options active for this app and user.
 */
data class CatalogMetadataResult(
    @SerializedName("activePurchases")
    val activePurchases: Set<CatalogPurchaseOption>,
)
