/*
 * Holds a prefixed log tag and two extension functions that complete a worker's SettableFuture by
 * calling set. Each returns the Boolean that set gives back, so despite the is- names they change
 * the future rather than query it.
 */
package app.work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun SettableFuture<ListenableWorker.Result>.isSucceeded() = hasSucceededState()
fun SettableFuture<ListenableWorker.Result>.isFailed() = hasFailedState()

/**
 * set only takes effect on the first completion; on a future that is already completed it returns
 * false and leaves the value unchanged.
 */
private fun SettableFuture<ListenableWorker.Result>.hasSucceededState() = set(ListenableWorker.Result.a())
private fun SettableFuture<ListenableWorker.Result>.hasFailedState() = set(ListenableWorker.Result.b())
