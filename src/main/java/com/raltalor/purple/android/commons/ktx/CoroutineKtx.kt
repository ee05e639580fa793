/*
 * Small builders that combine a Job, a dispatcher and a coroutine name into contexts and scopes,
 * plus a helper that runs a block as an awaited child of a scope.
 */
package com.raltalor.purple.android.commons.ktx

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * A scope whose work is children of [job] and runs on [dispatcher].
 */
fun createScope(job: Job, dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(job + dispatcher)

/**
 * Runs [block] as a child of this scope and waits for its result.
 */
suspend fun <T> CoroutineScope.runInScope(block: suspend CoroutineScope.() -> T): T = async(block = block).await()

fun Job.withDispatcher(dispatcher: CoroutineDispatcher): CoroutineContext = this + dispatcher

/**
 * Adds a CoroutineName, so coroutines of the returned scope carry that name.
 */
fun CoroutineContext.withName(name: String): CoroutineScope = CoroutineScope(this + CoroutineName(name))
