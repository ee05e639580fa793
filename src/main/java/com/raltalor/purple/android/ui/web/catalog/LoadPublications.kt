package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext
import app.catalog.params.GetPublicationsParams

/**
 * Datenbestand: [GetPublicationsParams].
 *
 * Verhalten:
 * - Decodiert [json] tolerant. JSON-Syntaxfehler werden geloggt und durch einen
 *   Default-[GetPublicationsParams] ersetzt.
 * - Übergibt Filter/Sort/Pagination/Issue-Optionen auf dem Dispatcher von
 *   [CatalogJavaScriptInterface] an [publications] und liefert dessen Ergebnis.
 */
internal suspend fun loadPublications(json: String?, cjsi: CatalogJavaScriptInterface): Any? {
    // A null parse result falls back to default params, so malformed input still loads
    // publications instead of failing the call.
    val params = JavaScriptApiUtil.parseAs<GetPublicationsParams>(json) ?: GetPublicationsParams()
    val publicationFilter = params.publicationFilter
    val sort = params.sort
    val first = params.first
    val after = params.after
    val includeIssues = params.includeIssues
    val issuesParams = params.issuesParams
    // The repository work runs on the interface's IO dispatcher. The caller's context is restored
    // when publications returns.
    return withContext(cjsi.dispatchers.io) {
        cjsi.publications(publicationFilter, sort, first, after, includeIssues, issuesParams)
    }
}
