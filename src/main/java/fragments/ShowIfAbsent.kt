/*
 * Top-level copy of FragmentUtils.showIfNotShown with the same tag check.
 */
package fragments

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog [create] makes under [tag], unless a fragment with that tag is already there.
 */
fun showIfAbsent(fragmentManager: FragmentManager, tag: String, create: () -> DialogFragment) {
    // create is called only when no fragment holds the tag.
    if (fragmentManager.findFragmentByTag(tag) == null) {
        create().show(fragmentManager, tag)
    }
}
