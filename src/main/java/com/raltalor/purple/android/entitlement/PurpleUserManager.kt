/*
 * Keeps the user's roles in a StateFlow and saves them as a comma-joined string under
 * PREF_USER_ROLES, so they are reloaded on the next start.
 */
package com.raltalor.purple.android.entitlement

import com.google.common.base.Joiner
import com.google.common.base.Splitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import persistence.PersistentDataService

class PurpleUserManager(
    private val persistentDataService: PersistentDataService
) : RolesStore {

    companion object : mu.KLogging()

    /**
     * Loaded once at construction, and ROLE_ANONYMOUS is used when nothing is stored; for example,
     * a stored "A,B" gives [A, B].
     */
    private val roles = MutableStateFlow(
        value = Splitter.on(',').splitToList(
            persistentDataService.getString("PREF_USER_ROLES", "ROLE_ANONYMOUS") ?: ""
        )
    )

    override val rolesFlow: StateFlow<List<String>>
        get() = roles.asStateFlow()

    override fun setRoles(roles: List<String>) {
        /**
         * An empty list is replaced with ROLE_ANONYMOUS, so this setter never empties the flow,
         * and the saved string mirrors the flow's value.
         */
        if (roles.isEmpty()) {
            this.roles.value = listOf("ROLE_ANONYMOUS")
        } else {
            this.roles.value = roles
        }
        persistentDataService.putString("PREF_USER_ROLES", Joiner.on(',').join(this.roles.value))
        logger.info {
            "New user roles: ${this.roles.value}"
        }
    }
}
