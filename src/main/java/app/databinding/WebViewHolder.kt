/*
 * Inflates the web layout and finds its web view once, so callers can hold the view without
 * looking it up again.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.PurpleWebView

/**
 * Holds a web view inflated from the web layout (the content loader's error page).
 */
class WebViewHolder private constructor(val root: View) {
    /**
     * If the layout has no view with this id, the null lookup result makes construction fail with
     * a NullPointerException.
     */
    val webView: PurpleWebView = root.findViewById(R.id.webView)

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewHolder =
            WebViewHolder(inflater.inflate(R.layout.fragment_web, parent, false).also {
                if (attachToParent) parent?.addView(it)
            })
    }
}
