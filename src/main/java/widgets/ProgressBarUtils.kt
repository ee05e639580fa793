/*
 * Applies one colour resource as the tint of a ProgressBar's indeterminate and progress drawables.
 */
package widgets

import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ProgressBarUtils {
    /**
     * Tints the bar's indeterminate and progress drawables with the given colour resource.
     */
    @JvmStatic
    fun setTint(progressBar: ProgressBar, @ColorRes color: Int) {
        // The colour is resolved with the bar's own context, so themed resources follow that
        // context.
        val tint = ColorStateList.valueOf(ContextCompat.getColor(progressBar.context, color))
        progressBar.indeterminateTintList = tint
        progressBar.progressTintList = tint
    }
}
