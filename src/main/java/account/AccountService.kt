package account

import com.raltalor.purple.android.account.Account
import kotlinx.coroutines.flow.Flow

/**
 * The reader's catalog account (signed in on the catalog server), if any.
 */
interface AccountService {
    /** The signed-in account, null when none. */
    val account: Account?

    /** Emits the account each time it changes (null after sign-out). */
    val accountChanges: Flow<Account?>
}
