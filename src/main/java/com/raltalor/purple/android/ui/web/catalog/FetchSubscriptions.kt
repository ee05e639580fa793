/*
 * Passes the filter and pagination arguments unchanged to the interface's catalog repository and
 * returns the subscription page it loads.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.AppSubscription
import app.catalog.model.Page
import app.catalog.model.SubscriptionFilter

internal suspend fun fetchSubscriptions(
    cjsi: CatalogJavaScriptInterface,
    filter: SubscriptionFilter?,
    first: Int?,
    after: String?,
): Page<AppSubscription> {
    val repository = cjsi.catalogRepository
    return repository.getSubscriptions(filter, first, after)
}
