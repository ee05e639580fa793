/*
 * initializationPhase runs its block on a Builder, whose add appends tasks, and build then copies
 * that list into the phase, so later adds do not change it. Builder's constructor and list are
 * internal, so code outside the module makes phases only through this function.
 */
package com.raltalor.purple.android.core.startup

/**
 * A named group of startup tasks; the tasks of a phase run one after another, in the order added.
 */
class InitializationPhase(val name: String, val tasks: List<StartupTask>) {

    /**
     * Collects the tasks of [initializationPhase].
     */
    class Builder internal constructor(private val name: String) {
        internal val tasks = mutableListOf<StartupTask>()

        internal fun build() = InitializationPhase(name, tasks.toList())
    }
}

fun initializationPhase(name: String, block: InitializationPhase.Builder.() -> Unit): InitializationPhase =
    InitializationPhase.Builder(name).apply(block).build()

fun InitializationPhase.Builder.add(task: StartupTask) {
    tasks += task
}
