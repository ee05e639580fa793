/*
 * One page's display and sharing data for the share list; selected is a var so that taps toggle it
 * in place.
 */
package app.sharing

import com.raltalor.purple.android.commons.bundle.SharingProperties

data class MultiSharePage(
        val pageId: String,
        val pageAlias: String?,
        val pageLabel: String,
        private val pageIndex: Int,
        val sharingProperties: SharingProperties?,
        val thumbnailUrl: String?,
        var selected: Boolean = false
)
