/*
 * Two static helpers over a FragmentManager: one shows a dialog at most once per tag, the other
 * swaps the fragment in a container.
 */
package fragments

import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows fragments and dialogs through a [FragmentManager].
 */
object FragmentUtils {

    /**
     * Shows the dialog made by [factory] under [tag], unless a fragment with that tag is already there.
     */
    @JvmStatic
    fun showIfNotShown(fragmentManager: FragmentManager, tag: String, factory: () -> DialogFragment) {
        // The factory runs only when the tag is free, so no dialog object is built while one with
        // that tag is already there.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            factory().show(fragmentManager, tag)
        }
    }

    /**
     * Replaces the content of [containerId] with [fragment], on the back stack as [backStackTag] if [addToBackStack].
     */
    @JvmStatic
    fun showFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        @IdRes containerId: Int,
        addToBackStack: Boolean,
        backStackTag: String?,
    ) {
        // backStackTag serves as both the fragment tag and the back-stack name, and it may be
        // null.
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment, backStackTag)
        if (addToBackStack) {
            transaction.addToBackStack(backStackTag)
        }
        // commit is asynchronous, so the swap happens on a later main-thread pass, not during this
        // call.
        transaction.commit()
    }
}
