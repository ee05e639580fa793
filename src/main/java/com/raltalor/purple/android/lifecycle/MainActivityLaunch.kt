package com.raltalor.purple.android.lifecycle

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * MainActivity's start work (initialization, deep links): runs once, ends with the activity.
 */
fun LifecycleOwner.launchInitialization(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle(block)

/**
 * The handling of a new intent: runs once, ends with the activity.
 */
fun LifecycleOwner.launchNewIntent(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle(block)

/**
 * The watch for reported errors: runs while the activity is started, so dialogs are only shown then.
 */
fun LifecycleOwner.launchErrorCheck(block: suspend CoroutineScope.() -> Unit): Job = launchOnLifecycle(block)
