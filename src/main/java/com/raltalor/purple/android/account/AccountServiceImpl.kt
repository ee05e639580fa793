package com.raltalor.purple.android.account

import account.AccountService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop

/**
 * The account kept in [accountStore].
 */
class AccountServiceImpl(private val accountStore: AccountStore) : AccountService {

    private val current = MutableStateFlow(accountStore.load())

    override val account: Account?
        get() = current.value

    /** Only changes: the account as it is when collecting starts is not one. */
    override val accountChanges: Flow<Account?>
        get() = current.drop(1)
}
