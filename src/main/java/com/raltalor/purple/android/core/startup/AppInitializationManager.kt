/*
 * startInitialization launches runPhases on the default dispatcher. runPhases walks each phase's
 * tasks in order, skips instances already in completedTasks, and publishes Progress after each
 * success. Once Completed is published, further starts return at once.
 */
package com.raltalor.purple.android.core.startup

import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mu.KLogging

/**
 * Runs the startup phases in order and reports the state as [initializationStatus]. A failing
 * task stops the run with [InitializationState.Failed]; [retry] runs again from that task (tasks
 * that completed are not run twice).
 */
class AppInitializationManager(dispatcherProvider: DispatcherProvider) {

    sealed class InitializationState {
        object Pending : InitializationState()

        /** [progress] is the share of finished tasks, 0..100. */
        data class Progress(val progress: Int) : InitializationState()

        object Completed : InitializationState()

        data class Failed(val error: Throwable) : InitializationState()
    }

    /**
     * SupervisorJob keeps the scope usable after a run ends, so later runs can still be launched.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default)

    private val state = MutableStateFlow<InitializationState>(InitializationState.Pending)

    val initializationStatus: StateFlow<InitializationState> = state.asStateFlow()

    private var phases: List<InitializationPhase> = emptyList()

    /**
     * Kept across runs, which is how a new run skips the tasks that succeeded. StartupTask does
     * not override equals, so membership is by instance.
     */
    private val completedTasks = mutableSetOf<StartupTask>()

    private var job: Job? = null

    /**
     * runPhases reads this list when it starts, so a change reaches only a later run.
     */
    fun setPhases(phases: List<InitializationPhase>) {
        this.phases = phases
    }

    @Synchronized
    fun startInitialization() {
        // A run that has just failed may still be winding down; it runs no further task.
        val current = state.value
        // Example: Progress(40) with a live job returns here, while Failed with a live job starts
        // a fresh run.
        if (current == InitializationState.Completed || (job?.isActive == true && current !is InitializationState.Failed)) {
            return
        }
        state.value = InitializationState.Pending
        job = scope.launch { runPhases() }
    }

    fun retry() {
        logger.info { "retry" }
        startInitialization()
    }

    /** Suspends until the initialization has completed. */
    suspend fun awaitInitialized() {
        state.first { it == InitializationState.Completed }
    }

    private suspend fun runPhases() {
        // Counts every task, finished or not, so progress carries across runs. With 5 tasks and 2
        // done before a failure, the next success reports 3 * 100 / 5 = 60; integer division makes
        // 1 of 3 read 33.
        val total = phases.sumOf { it.tasks.size }
        for (phase in phases) {
            logger.debug { "phase ${phase.name}" }
            for (task in phase.tasks) {
                if (task in completedTasks) continue
                try {
                    task.performInitialization()
                } catch (e: Exception) {
                    logger.warn(e) { "startup task ${task.name} failed" }
                    state.value = InitializationState.Failed(e)
                    return
                }
                completedTasks += task
                state.value = InitializationState.Progress(completedTasks.size * 100 / total)
            }
        }
        // Reached only when no task threw. With no phases, total is 0, but no division happens.
        state.value = InitializationState.Completed
    }

    companion object : KLogging()
}
