package app.util

/**
 * Makes a `when` over a sealed type an expression, so the compiler requires all of its branches.
 */
val <T> T.exhaustive: T
    get() = this
