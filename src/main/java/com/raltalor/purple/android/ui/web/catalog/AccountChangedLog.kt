package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.account.Account

/**
 * The log message for a changed account, built only when logged; the account's token stays out of
 * the log.
 */
internal fun accountChangedLog(account: Account?): () -> String =
    { "Account ${if (account == null) "removed" else "changed"} -> catalog invalidated" }
