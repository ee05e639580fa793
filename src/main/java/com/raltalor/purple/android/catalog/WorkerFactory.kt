package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker

/**
 * Creates a worker of type [T] for the given context and worker parameters.
 */
fun interface WorkerFactory<out T : ListenableWorker> {
    /**
     * Called with the context and parameters the work runtime supplies; returns a new worker of
     * type T.
     */
    fun createWorker(context: Context, workerParams: WorkerParameters): T
}
