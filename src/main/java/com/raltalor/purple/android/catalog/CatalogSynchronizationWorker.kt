/*
 * Runs a catalog sync as a WorkManager job and maps the outcome to a work result. A completed sync
 * gives success, a NetworkException gives retry, and any other exception gives failure.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.network.NetworkException
import java.util.concurrent.CancellationException

internal class CatalogSynchronizationWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val catalogSynchronizer: CatalogSync,
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            // Work enqueued without a FULL_SYNC input value runs a full sync.
            val isFullSync = inputData.getBoolean(FULL_SYNC, true)
            catalogSynchronizer.sync(fullSync = isFullSync)
            Result.success()
        } catch (e: Exception) {
            // Cancellation and network errors are not reported as crashes; a network error is
            // retried by WorkManager, every other failure ends the work.
            if (e !is CancellationException && e !is NetworkException) {
                CrashReportManager.logException("Error during catalog synchronization: ${e.message}", e)
            }
            if (e is NetworkException) Result.retry() else Result.failure()
        }
    }

    companion object {
        /**
         * This is the input data key doWork reads; when it is absent, the value is taken as true.
         */
        const val FULL_SYNC = "full_sync"
    }
}
