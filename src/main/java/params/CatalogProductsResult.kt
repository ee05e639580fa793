package params

import app.catalog.model.AppSubscription
import app.catalog.model.CatalogIssue
import app.catalog.model.PublicationProduct
import com.google.gson.annotations.SerializedName as c_2

/**
 * The answer of `_catalog.getProducts`: what is sold as one product.
 */
data class CatalogProductsResult(
    @c_2("issues")
    val issues: List<CatalogIssue>,
    @c_2("subscriptions")
    val subscriptions: List<AppSubscription>,
    @c_2("publicationProducts")
    val publicationProducts: List<PublicationProduct>,
)
