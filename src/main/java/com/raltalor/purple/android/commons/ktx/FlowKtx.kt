/*
 * Builds a throttle from conflate plus a delay after each emitted value.
 */
package com.raltalor.purple.android.commons.ktx

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.delay

/**
 * Passes at most one value every [periodMillis]: the first at once, then the latest of those that
 * came while waiting.
 */
fun <T> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> = conflate().let { upstream ->
    flow {
        upstream.collect {
            emit(it)
            // While this delay runs, conflate keeps only the newest upstream value, and that value
            // is collected next.
            delay(periodMillis)
        }
    }
}
