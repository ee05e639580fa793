/*
 * Creates a coroutine scope backed by a SupervisorJob, where one child's failure doesn't cancel
 * the others, plus default dispatchers.
 */
package com.raltalor.purple.android

import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class AppScopeFactory {
    fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob())

    fun createConfig(): DispatcherProvider = DefaultDispatcherProvider()
}
