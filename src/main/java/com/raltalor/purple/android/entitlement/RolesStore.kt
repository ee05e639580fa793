/*
 * Holds the current role list as a StateFlow and replaces it through setRoles.
 */
package com.raltalor.purple.android.entitlement

import kotlinx.coroutines.flow.StateFlow

interface RolesStore {
    val rolesFlow: StateFlow<List<String>>

    fun setRoles(roles: List<String>)
}
