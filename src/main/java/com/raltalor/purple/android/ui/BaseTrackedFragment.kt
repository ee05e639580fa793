package com.raltalor.purple.android.ui

import android.content.Context
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.tracking.TrackingManager
import fragments.BaseContentFragment

/**
 * Base fragment class, that contains methods needed to the tracking.
 */
abstract class BaseTrackedFragment
/**
 * JvmOverloads also emits a no-argument constructor, which the platform needs to recreate
 * fragments.
 */
@JvmOverloads constructor(contentLayoutId: Int = 0) :
    BaseContentFragment(contentLayoutId) {

    /**
     * The tracking manager is responsible for all trackings.
     */
    lateinit var trackingManager: TrackingManager

    // Final, so subclasses only supply inject. Throws ClassCastException if the context does not
    // implement HasPurpleActivityComponent. It must set trackingManager before first use.
    final override fun injectComponent(context: Context) {
        val componentProvider = context as HasPurpleActivityComponent
        val appInjector = componentProvider.taskComponent
        inject(appInjector)
    }

    protected abstract fun inject(component: AppComponent)

    /**
     * Parameters a subclass adds to the tracking of its screen.
     */
    open fun getTrackingParameters(): Map<String, String> = emptyMap()
}
