/*
 * Lets hosted fragments reach the pager's injection component through their host instead of
 * building their own.
 */
package app.presenter.di

import com.raltalor.purple.android.presenter.storytelling.IssuePagerComponent

/**
 * A fragment or activity that hands the issue pager's component to the fragments it hosts
 * (MultiPageShareDialogFragment injects itself through it).
 */
interface ComponentProvider {
    val injector: IssuePagerComponent
}
