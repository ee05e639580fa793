/*
 * Looks up the splash image, progress bar and consent container by id under the given root and
 * holds them with the root.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.raltalor.purple.android.R

/**
 * The view binding of `fragment_splash` (written by hand: no view-binding generation here).
 */
class FragmentSplashBinding private constructor(
    val root: View,
    val splashImage: ImageView,
    val progressIndicator: ProgressBar,
    val consentContainer: FrameLayout,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSplashBinding(
            view,
            view.findViewById(R.id.splashImage),
            view.findViewById(R.id.progressIndicator),
            view.findViewById(R.id.consentContainer),
        )
    }
}
