/*
 * Plain holder of two public fields; equality is by identity, since nothing is overridden.
 */
package util

/** Two values, e.g. a pager's fragment and its position. */
class FragmentIndexPair<F, S>(@JvmField val first: F, @JvmField val second: S) {
    companion object {
        @JvmStatic
        fun <F, S> of(first: F, second: S) = FragmentIndexPair(first, second)
    }
}
