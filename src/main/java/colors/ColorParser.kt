/*
 * Turns colour text into an ARGB int, giving 0 for anything it cannot read.
 */
package colors

import android.graphics.Color

/** Reads colours written as text (`#RRGGBB`, `#AARRGGBB` or a colour name). */
object ColorParser {
    /** The colour [color] names; 0 when it is null, blank or no colour. */
    fun parse(color: String?): Int {
        if (color.isNullOrBlank()) return 0
        return try {
            // Surrounding spaces are trimmed first; unknown text makes parseColor throw.
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            0
        }
    }
}
