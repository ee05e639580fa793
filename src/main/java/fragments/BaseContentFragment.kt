/*
 * Fragment base that runs injection on attach and turns the superclass view hooks into
 * onCustomViewCreated and onCustomViewDestroyed.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import com.raltalor.purple.android.ui.BaseActionBarFragment

/**
 * Base of the app's content screens: injects itself when attached and tells subclasses when its
 * view is ready and when it goes away.
 */
abstract class BaseContentFragment @JvmOverloads constructor(contentLayoutId: Int = 0) :
    BaseActionBarFragment(contentLayoutId) {

    /**
     * Sets the injected fields; runs in [onAttach] before the superclass call.
     */
    protected open fun injectComponent(context: Context) {}

    /**
     * Injection runs first, so injected fields are set before any code the superclass runs on
     * attach.
     */
    override fun onAttach(context: Context) {
        injectComponent(context)
        super.onAttach(context)
    }

    /**
     * Final, so subclasses hook in through onCustomViewCreated instead of overriding this method.
     */
    final override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        onCustomViewCreated(view, savedInstanceState)
    }

    /**
     * Final for the same reason; subclasses release view state in onCustomViewDestroyed.
     */
    final override fun prepareForDestroy() {
        onCustomViewDestroyed()
    }

    /**
     * Called once the view exists, with the saved state or the state kept since the view was last destroyed.
     */
    open fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {}

    /**
     * Called before the view is destroyed.
     */
    open fun onCustomViewDestroyed() {}
}
