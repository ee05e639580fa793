/*
 * Turns a JSON string from the web layer into a categories query and returns one page of
 * categories from the catalog repository.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import app.catalog.model.CatalogCategory
import app.catalog.model.Page
import params.CategoriesParams
import kotlinx.coroutines.withContext

/**
 * Parses categories params from JSON and loads paged categories from the
 * catalog repository on the read-dispatchers.
 */
internal suspend fun loadCategories(javaScriptInterface: CatalogJavaScriptInterface, json: String?): Page<CatalogCategory> {
    val categoriesParams = try {
        JavaScriptApiUtil.gson.fromJson(json, CategoriesParams::class.java)
    } catch (throwable: JsonSyntaxException) {
        CatalogJavaScriptInterface.logger.error(throwable) { "Could not parse '$json'" }
        // Malformed JSON is logged with the raw input and, like a null parse result, replaced by
        // default params, so the request still runs instead of failing.
        null
    } ?: CategoriesParams()

    return withContext(javaScriptInterface.dispatchers.io) {
        // Each nested issue argument is passed as null whenever issuesParams is absent.
        javaScriptInterface.catalogRepository.getCategories(
            categoriesParams.filter,
            categoriesParams.comparators,
            categoriesParams.limit,
            categoriesParams.cursor,
            categoriesParams.includeIssues,
            categoriesParams.issuesParams?.filter,
            categoriesParams.issuesParams?.sort,
            categoriesParams.issuesParams?.limit,
            categoriesParams.issuesParams?.cursor
        )
    }
}
