/*
 * Starts from the stored account. On every login-state emission it rewrites both the store and the
 * in-memory flow, so the two stay equal.
 */
package com.raltalor.purple.android.account

import account.AccountService
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The account kept in [accountStore]. It follows the entitlement login state: while logged in the
 * account is the login's access token, else there is none.
 */
class AccountServiceImpl(
    private val accountStore: AccountStore,
    entitlementManager: EntitlementManager,
    appCoroutineScope: CoroutineScope,
) : AccountService {

    private val current = MutableStateFlow(accountStore.load())

    init {
        entitlementManager.getLoginStateFlow().onEach { state ->
            val account = entitlementManager.accessToken?.takeIf { state == LoginState.LOGGED_IN }?.let { Account(it) }
            accountStore.save(account)
            // StateFlow skips values equal to the current one, so the same token arriving again
            // emits no change.
            current.value = account
        }.launchIn(appCoroutineScope)
    }

    override val account: Account?
        get() = current.value

    /** Only changes: the account as it is when collecting starts is not one. */
    override val accountChanges: Flow<Account?>
        get() = current.drop(1)
}
