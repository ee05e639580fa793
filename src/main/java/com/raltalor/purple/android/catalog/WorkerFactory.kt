package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.n_2

/**
 * Creates a worker of type [T] for the given context and worker parameters.
 */
fun interface WorkerFactory<out T : n_2> {
    /**
     * Called with the context and parameters the work runtime supplies; returns a new worker of
     * type T.
     */
    fun createWorker(context: Context, workerParams: WorkerParameters): T
}
