/*
 * Persists the account as a single access-token string, and removes the key when there is no
 * account.
 */
package com.raltalor.purple.android.account

import persistence.PersistentDataService

/**
 * Keeps the account in the app preferences.
 */
class AccountStore(private val appPreferences: PersistentDataService) {

    /**
     * An absent key reads back as null, which gives no account.
     */
    fun load(): Account? = appPreferences.getString(KEY_ACCESS_TOKEN, null)?.let { Account(it) }

    fun save(account: Account?) {
        if (account == null) appPreferences.remove(KEY_ACCESS_TOKEN) else appPreferences.putString(KEY_ACCESS_TOKEN, account.accessToken)
    }

    private companion object {
        const val KEY_ACCESS_TOKEN = "account_access_token"
    }
}
