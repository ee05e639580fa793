/*
 * Maps a name to a ContentsFitStrategy by a trimmed, case-insensitive match; null, blank or
 * unknown names give NONE.
 */
package util

import com.raltalor.purple.storytellingengine.android.ContentsFitStrategy

object ContentsFitStrategies {
    /** The strategy a content names (`none`, `width`, any case); another name is NONE. */
    fun parse(name: String?): ContentsFitStrategy =
        ContentsFitStrategy.entries.firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) } ?: ContentsFitStrategy.NONE
}
