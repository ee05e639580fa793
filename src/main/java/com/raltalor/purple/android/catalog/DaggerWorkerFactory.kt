/*
 * Lets WorkManager build workers through injected child factories, keyed by worker class. For a
 * requested class name, it takes the first map entry whose key is that class or a subtype of it.
 * It then gets a child factory from that entry's provider and has it create the worker. If no
 * entry matches, it returns null.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider
import mu.KLogging
import com.raltalor.purple.android.catalog.WorkerFactory as ChildWorkerFactory

/**
 * Creates workers through the injected factory registered for a compatible worker class.
 */

class DaggerWorkerFactory(
    private val workerFactories:
    MutableMap<Class<out ListenableWorker>, Provider<@JvmSuppressWildcards ChildWorkerFactory<*>>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context, workerClassName: String, workerParameters: WorkerParameters
    ): ListenableWorker? {

        val foundEntry = workerFactories.entries.find {
            // Class.forName runs again for each entry. A name that cannot be loaded therefore logs
            // one warning per entry and matches nothing. An empty map logs nothing.
            val assignable = try {
                // A worker class that cannot be loaded is logged and skipped.
                Class.forName(workerClassName).isAssignableFrom(it.key)
            } catch (ex: Exception) {
                logger.warn { "Could not find class '$workerClassName'" }
                false
            }
            assignable
        }
        val factoryProvider = foundEntry?.value
        // The provider is only queried once a match is found. The child factory receives the
        // context and parameters but not the class name.
        return factoryProvider?.get()?.createWorker(appContext, workerParameters)
    }

    companion object : KLogging()
}
