package com.raltalor.purple.android.commons.ktx

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A scope whose work is children of [job] and runs on [dispatcher].
 */
fun createCoroutineScope(job: Job, dispatcher: CoroutineDispatcher): CoroutineScope = createScope(job, dispatcher)

/**
 * A scope of this job running on [dispatcher].
 */
fun Job.toCoroutineScope(dispatcher: CoroutineDispatcher): CoroutineScope = createScope(this, dispatcher)
