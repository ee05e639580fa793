package com.raltalor.purple.android.ui.web.catalog

import params.CatalogMetadataResult

/**
 * Maps the catalog repository's app catalog metadata to a [CatalogMetadataResult].
 */
internal suspend fun CatalogJavaScriptInterface.metadata(): CatalogMetadataResult {
    val metadata = catalogRepository.appCatalogMetadata()
    // Only activePurchases is copied into the result; this runs in the caller's context.
    return CatalogMetadataResult(activePurchases = metadata.activePurchases)
}
