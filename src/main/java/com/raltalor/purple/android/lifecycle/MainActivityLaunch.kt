/*
 * Names the activity's three launch patterns on top of the lifecycle helpers: once until
 * destroyed, once after the first start, or again on every start.
 */
package com.raltalor.purple.android.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * MainActivity's start work (initialization, deep links): runs once, ends with the activity.
 */
fun LifecycleOwner.launchInitialization(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle(block)

/**
 * The handling of a new intent: runs once, when the activity is started (the action URL handlers
 * of the activity are registered then), ends with the activity.
 */
fun LifecycleOwner.launchNewIntent(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle {
    // Suspends until the owner is at least STARTED and returns at once if it already is; if the
    // owner is destroyed first, block never runs.
    withStarted { }
    block()
}

/**
 * The watch for reported errors: runs while the activity is started, so dialogs are only shown then.
 */
fun LifecycleOwner.launchErrorCheck(block: suspend CoroutineScope.() -> Unit): Job = launchOnLifecycle(block)
