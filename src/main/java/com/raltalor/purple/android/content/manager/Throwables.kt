/*
 * Strips ExecutionException and exact-class RuntimeException wrappers until another type, or a
 * null or self-referencing cause, stops it: ExecutionException(RuntimeException(IOException))
 * yields the IOException.
 */
package com.raltalor.purple.android.content.manager

import java.util.concurrent.ExecutionException

/**
 * The cause a wrapper exception (ExecutionException, a RuntimeException around a checked one)
 * carries, or this throwable itself.
 */
fun Throwable.unwrapCause(): Throwable {
    var current = this
    while ((current is ExecutionException || current.javaClass == RuntimeException::class.java) &&
        current.cause != null && current.cause !== current
    ) {
        current = current.cause!!
    }
    return current
}
