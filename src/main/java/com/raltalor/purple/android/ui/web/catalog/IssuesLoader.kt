/*
 * Turns a JSON string from the web layer into an issues query and returns one page of matching
 * issues from the catalog repository.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import app.catalog.model.CatalogIssue
import app.catalog.model.Page
import app.catalog.params.IssuesParams
import kotlinx.coroutines.withContext

/**
 * Parses issues params from JSON and loads paged issues from the catalog
 * repository on the read-dispatchers.
 */
internal suspend fun loadIssues(javaScriptInterface: CatalogJavaScriptInterface, json: String?): Page<CatalogIssue> {
    val issuesParams = try {
        JavaScriptApiUtil.gson.fromJson(json, IssuesParams::class.java)
    } catch (throwable: JsonSyntaxException) {
        CatalogJavaScriptInterface.logger.error(throwable) { "Could not parse '$json'" }
        // A JsonSyntaxException is logged with the raw input; its null, like a null result from
        // null json, falls back to default IssuesParams.
        null
    } ?: IssuesParams()

    // The repository read runs on the io dispatcher, so the calling thread is not blocked.
    return withContext(javaScriptInterface.dispatchers.io) {
        javaScriptInterface.catalogRepository.getIssues(
            issuesParams.filter,
            issuesParams.sort,
            issuesParams.limit,
            issuesParams.cursor
        )
    }
}
