/*
 * Nothing fills the unused side of each subclass, so a Success fits any Result2 error type.
 */
package result

/**
 * The outcome of a catalog operation: a [Success] with its value or a [Failure] with its error.
 */
sealed class Result2<out T, out E>

data class Success<out T>(val value: T) : Result2<T, Nothing>()

data class Failure<out E>(val error: E) : Result2<Nothing, E>()
