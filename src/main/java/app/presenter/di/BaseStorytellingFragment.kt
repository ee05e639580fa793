/*
 * Abstract base over TrackingParamsProvider whose onAttach first calls the subclass's
 * injectDependencies with the attaching context and only then super.onAttach.
 */
package app.presenter.di

import android.content.Context
import app.presenter.TrackingParamsProvider

abstract class BaseStorytellingFragment : TrackingParamsProvider() {
    protected abstract fun injectDependencies(context: Context)

    override fun onAttach(context: Context) {
        injectDependencies(context)
        super.onAttach(context)
    }
}
