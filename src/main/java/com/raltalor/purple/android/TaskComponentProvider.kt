package com.raltalor.purple.android

/**
 * Supplies an AppComponent through taskComponent to whoever holds an implementer.
 */
interface TaskComponentProvider {
    val taskComponent: AppComponent
}
