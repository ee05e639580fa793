/*
 * Helpers that launch coroutines in an owner's lifecycleScope, so every job ends when the owner is
 * destroyed. launchInLifecycle runs a block once. launchOnLifecycle restarts it on each start and
 * cancels it on each stop. The Fragment helper does the same on the view lifecycle, whose owner
 * exists only between onCreateView and onDestroyView; reading viewLifecycleOwner outside that span
 * throws.
 */
package com.raltalor.purple.android.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] once in the owner's scope; it is cancelled when the owner is destroyed.
 */
fun LifecycleOwner.launchInLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)

/**
 * The extension above compiles to the same JVM signature (owner, block), so this plain form needs
 * its own JVM name to avoid a clash.
 */
@JvmName("launchInLifecycleOf")
fun launchInLifecycle(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
    owner.launchInLifecycle(block)

/**
 * Runs [block] each time the owner is started and cancels it when the owner stops.
 */
fun LifecycleOwner.launchOnLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }

/**
 * Runs [block] each time the fragment's view is started; it ends with the view.
 */
fun Fragment.launchWithViewLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.launchOnLifecycle(block)
