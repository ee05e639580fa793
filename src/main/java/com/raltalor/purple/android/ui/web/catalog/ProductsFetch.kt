package com.raltalor.purple.android.ui.web.catalog

import params.CatalogProductsResult

/**
 * Loads the products for the given product id from the catalog repository and wraps the result
 * into a [CatalogProductsResult].
 */
internal suspend fun CatalogJavaScriptInterface.products(productId: String): CatalogProductsResult {
    // Unlike the other fetches, this call does not switch to the IO dispatcher and runs in the
    // caller's context.
    val response = catalogRepository.getProducts(productId)
    return CatalogProductsResult(
        issues = response.issues,
        subscriptions = response.subscriptions,
        publicationProducts = response.publicationProducts
    )
}
