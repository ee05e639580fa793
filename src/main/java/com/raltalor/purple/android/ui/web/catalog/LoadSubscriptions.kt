package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext
import app.catalog.model.AppSubscription
import app.catalog.model.Page
import app.catalog.params.GetSubscriptionsParams

/**
 * Datenbestand: [GetSubscriptionsParams].
 *
 * Verhalten:
 * - Decodiert [json] tolerant. JSON-Syntaxfehler werden geloggt und durch einen
 *   Default-[GetSubscriptionsParams] ersetzt.
 * - Übergibt Filter/Pagination auf dem Dispatcher von [CatalogJavaScriptInterface]
 *   an [fetchSubscriptions] und liefert die geladene Seite zurück.
 */
internal suspend fun loadSubscriptions(json: String?, cjsi: CatalogJavaScriptInterface): Page<AppSubscription> {
    // A null parse result becomes default params, so a bad payload still returns a page and does
    // not throw here.
    val params = JavaScriptApiUtil.parseAs<GetSubscriptionsParams>(json) ?: GetSubscriptionsParams()
    val subscriptionFilter = params.subscriptionFilter
    val first = params.first
    val after = params.after
    // Switches to the IO dispatcher for the repository call, and the page is returned on the
    // caller's context.
    return withContext(cjsi.dispatchers.io) {
        fetchSubscriptions(cjsi, subscriptionFilter, first, after)
    }
}
