package catalogparams

import com.google.gson.annotations.SerializedName

/**
 * The product whose issues, subscriptions and publication products `_catalog.getProducts` lists.
 */
data class ProductParams(
    @SerializedName("productId")
    val productId: String? = null,
)
