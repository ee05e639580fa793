package com.raltalor.purple.android.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.l_2
import base.BaseCompanion

/**
 * Base fragment class, that contains methods needed to the action bar handling.
 */
abstract class BaseActionBarFragment @JvmOverloads constructor(contentLayoutId: Int = 0) : l_2(contentLayoutId), ActionBarDelegate.ActionBarDelegateHost, NewIntentListener {

    /**
     * The [Bundle] in which the state is saved when the view is destroyed without a
     * configuration change. It is used when no saved instance state is available.
     */
    private var savedState: Bundle? = null

    /**
     * The delegate that handle ActionBar
     */
    private lateinit var actionBarDelegate: ActionBarDelegate

    override fun w1(savedInstanceState: Bundle?) {
        super.w1(savedInstanceState)

        // Created before the back stack listener is added; every later call relies on this
        // lateinit field being set.
        actionBarDelegate = ActionBarDelegate(this, this)
        actionBarDelegate.addBackStackListener(savedInstanceState)
    }

    override fun B1() {
        actionBarDelegate.removeBackStackListener()
        super.B1()
    }

    override fun D1() {
        // On a configuration change the platform keeps the instance state itself, so the snapshot
        // is only taken otherwise.
        if (!y2().isChangingConfigurations) {

            val state = Bundle()
            saveState(state)
            savedState = state
        }
        // Subclasses clean up here, after the state snapshot and before the view is torn down.
        prepareForDestroy()
        super.D1()
    }

    override fun S1(outState: Bundle) {
        super.S1(outState)

        // Prefers the snapshot taken in D1, because the view may already be gone and saveState
        // could not read it.
        if (savedState != null) {
            outState.putAll(savedState)
        } else {
            val saveState = Bundle()
            saveState(saveState)
            outState.putAll(saveState)
        }
    }

    /**
     * Restores the action bar.
     */
    override fun T1() {
        super.T1()
        actionBarDelegate.restoreActionBar()
    }

    final override fun V1(view: View, savedInstanceState: Bundle?) {
        super.V1(view, savedInstanceState)
        // Without an instance state, falls back to the snapshot kept since the last view
        // destruction.
        onViewReady(view, savedInstanceState ?: savedState)
    }

    /**
     * Override this method for further operations with the created view. It receives the
     * saved instance state or, if there is none, the state kept by [saveState].
     */
    open fun onViewReady(view: View, savedInstanceState: Bundle?) {}

    /**
     * Hook that is called in [D1] before the superclass implementation runs.
     */
    protected open fun prepareForDestroy() {}

    /**
     * Forwards the intent to the fragments of [m0] that implement [NewIntentListener].
     */
    override fun onNewIntent(intent: Intent) {
        // Fragments are forwarded the intent only while the condition e1 holds.
        if (e1()) {
            m0().fragments.forEach {
                (it as? NewIntentListener)?.onNewIntent(intent)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the action bar so it matches the new configuration.
        actionBarDelegate.refreshActionBar()
    }

    // Empty method called by subclasses to receive updates of the savedState which should be
    // persisted during config changes.
    protected open fun saveState(outState: Bundle) {}

    companion object : BaseCompanion()
}
