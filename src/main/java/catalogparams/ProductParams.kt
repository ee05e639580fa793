package catalogparams

import com.google.gson.annotations.SerializedName as c_2

/**
 * The product whose issues, subscriptions and publication products `_catalog.getProducts` lists.
 */
data class ProductParams(
    @c_2("productId")
    val productId: String? = null,
)
