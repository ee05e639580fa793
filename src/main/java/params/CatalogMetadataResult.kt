package params

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.google.gson.annotations.SerializedName as c_2

/**
 * The answer of `_catalog.getMetadata`: the purchase options active for this app and user.
 */
data class CatalogMetadataResult(
    @c_2("activePurchases")
    val activePurchases: Set<CatalogPurchaseOption>,
)
