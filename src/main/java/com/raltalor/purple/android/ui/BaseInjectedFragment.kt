/*
 * Injects subclass dependencies from the host's task component as the fragment attaches, before
 * the superclass attach logic runs.
 */
package com.raltalor.purple.android.ui

import android.content.Context
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import fragments.BaseScreenFragment

abstract class BaseInjectedFragment : BaseScreenFragment() {

    private fun injectComponent(context: Context) {
        // Throws ClassCastException if the attaching context does not implement
        // HasPurpleActivityComponent.
        val componentProvider = context as HasPurpleActivityComponent
        val appInjector = componentProvider.taskComponent
        inject(appInjector)
    }

    protected abstract fun inject(component: AppComponent)

    override fun onAttach(context: Context) {
        injectComponent(context)
        super.onAttach(context)
    }
}
