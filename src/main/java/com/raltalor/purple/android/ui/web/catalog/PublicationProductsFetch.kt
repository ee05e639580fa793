package com.raltalor.purple.android.ui.web.catalog

import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext
import app.catalog.model.Page
import app.catalog.model.PublicationProduct
import app.catalog.params.GetPublicationProductsParams

/**
 * Parses the raw `params` string into a [GetPublicationProductsParams], tolerating malformed
 * JSON (logs the error and falls back to defaults) and then dispatches the call against the
 * catalog repository on the IO dispatcher.
 */
internal suspend fun CatalogJavaScriptInterface.publicationProducts(params: String?): Page<PublicationProduct?> {
    // Gson returns null for null input, so the elvis fallback gives default params then as well as
    // after a syntax error.
    val parsedParams: GetPublicationProductsParams = try {
        JavaScriptApiUtil.gson.fromJson(params, GetPublicationProductsParams::class.java)
    } catch (error: JsonSyntaxException) {
        // Only JsonSyntaxException is caught; any other exception from parsing reaches the caller.
        CatalogJavaScriptInterface.logger.error(error) { "Could not parse '$params'" }
        null
    } ?: GetPublicationProductsParams()
    // Only the repository query moves to the IO dispatcher; parsing above stays in the caller's
    // context.
    return withContext(dispatchers.io) {
        catalogRepository.getPublicationProducts(
            parsedParams.publicationProductFilter,
            parsedParams.maxUnlockableIssues,
            parsedParams.unlockableIssuesFilter,
            parsedParams.first,
            parsedParams.after
        )
    }
}
