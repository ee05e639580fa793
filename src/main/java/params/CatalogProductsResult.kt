package params

import app.catalog.model.AppSubscription
import app.catalog.model.CatalogIssue
import app.catalog.model.PublicationProduct
import com.google.gson.annotations.SerializedName

/**
 * The answer of `_catalog.getProducts`: what is sold as one product.
 */
data class CatalogProductsResult(
    @SerializedName("issues")
    val issues: List<CatalogIssue>,
    @SerializedName("subscriptions")
    val subscriptions: List<AppSubscription>,
    @SerializedName("publicationProducts")
    val publicationProducts: List<PublicationProduct>,
)
