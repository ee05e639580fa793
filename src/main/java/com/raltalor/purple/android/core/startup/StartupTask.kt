/*
 * Subclasses supply performInitialization; toString returns name, so logging a task prints its
 * name.
 */
package com.raltalor.purple.android.core.startup

/**
 * One step of the app's start; [name] shows in the log.
 */
abstract class StartupTask(val name: String) {

    abstract suspend fun performInitialization()

    override fun toString(): String = name
}
