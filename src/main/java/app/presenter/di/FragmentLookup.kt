/*
 * Walks the chain of parent fragments to find the first one of a requested type.
 */
package app.presenter.di

import androidx.fragment.app.Fragment

/**
 * Finds the nearest fragment of a type among a fragment's parents.
 */
object FragmentLookup {
    /** The first parent of [fragment] (walking up) that is a [cls]; null when none is. */
    fun <T> find(fragment: Fragment, cls: Class<T>): T? {
        // The walk starts at the parent, so the fragment itself never matches, even when it is a
        // T.
        var parent = fragment.parentFragment
        while (parent != null && !cls.isInstance(parent)) parent = parent.parentFragment
        return parent?.let { cls.cast(it) }
    }
}
