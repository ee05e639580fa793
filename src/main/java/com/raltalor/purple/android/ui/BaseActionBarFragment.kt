package com.raltalor.purple.android.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import mu.KLogging

/**
 * Base fragment class, that contains methods needed to the action bar handling.
 */
abstract class BaseActionBarFragment @JvmOverloads constructor(contentLayoutId: Int = 0) : Fragment(contentLayoutId), ActionBarDelegate.ActionBarDelegateHost, NewIntentListener {

    /**
     * The [Bundle] in which the state is saved when the view is destroyed without a
     * configuration change. It is used when no saved instance state is available.
     */
    private var savedState: Bundle? = null

    /**
     * The delegate that handle ActionBar
     */
    private lateinit var actionBarDelegate: ActionBarDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the back stack listener is added; every later call relies on this
        // lateinit field being set.
        actionBarDelegate = ActionBarDelegate(this, this)
        actionBarDelegate.addBackStackListener(savedInstanceState)
    }

    override fun onDestroy() {
        actionBarDelegate.removeBackStackListener()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // On a configuration change the platform keeps the instance state itself, so the snapshot
        // is only taken otherwise.
        if (!requireActivity().isChangingConfigurations) {

            val state = Bundle()
            saveState(state)
            savedState = state
        }
        // Subclasses clean up here, after the state snapshot and before the view is torn down.
        prepareForDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Prefers the snapshot taken in onDestroyView, because the view may already be gone and saveState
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
    override fun onStart() {
        super.onStart()
        actionBarDelegate.restoreActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an instance state, falls back to the snapshot kept since the last view
        // destruction.
        onViewReady(view, savedInstanceState ?: savedState)
        savedState = null
    }

    /**
     * Override this method for further operations with the created view. It receives the
     * saved instance state or, if there is none, the state kept by [saveState].
     */
    open fun onViewReady(view: View, savedInstanceState: Bundle?) {}

    /**
     * Hook that is called in [onDestroyView] before the superclass implementation runs.
     */
    protected open fun prepareForDestroy() {}

    /**
     * Forwards the intent to the fragments of [getChildFragmentManager] that implement [NewIntentListener].
     */
    override fun onNewIntent(intent: Intent) {
        // Fragments are forwarded the intent only while this fragment is added.
        if (isAdded) {
            childFragmentManager.fragments.forEach {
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

    companion object : KLogging()
}
