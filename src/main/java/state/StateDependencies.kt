package state

import android.webkit.WebView
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface

/**
 * What the `_state` factory needs from its component: a bridge for a web view.
 */
interface StateDependencies {
    fun createInterface(webView: WebView): StateJavaScriptInterface
}
