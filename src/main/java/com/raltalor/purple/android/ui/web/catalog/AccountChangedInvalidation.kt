/*
 * Logs an account change on the catalog interface at debug level, building the message from the
 * account, which may be null.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.account.Account

internal fun CatalogJavaScriptInterface.onAccountChanged(account: Account?) {
    CatalogJavaScriptInterface.logger.debug(accountChangedLog(account))
}
