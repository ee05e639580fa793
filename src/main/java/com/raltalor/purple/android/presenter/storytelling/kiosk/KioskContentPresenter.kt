/*
 * Sets the inherited storytelling presenter to issue mode under a fixed name, and adds one
 * resource-based entry to the version map it inherits.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk

import com.raltalor.purple.android.R.string as StringResources
import android.app.Application
import com.raltalor.purple.android.presenter.storytelling.PresenterMode
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentPresenter
import java.util.HashMap

class KioskContentPresenter(application: Application) : StorytellingContentPresenter(application) {

    override val presenterName = "KioskContentPresenter"

    override val presenterMode = PresenterMode.ISSUES

    /**
     * Rebuilt on every read from a new HashMap copy of the parent's map.
     */
    override val libraryVersions: Map<String, String>
        get() = HashMap(super.libraryVersions).apply {
            // put overwrites any parent entry keyed "Presenter (Kiosk)"; the value reads "name
            // (code)".
            put(
                "Presenter (Kiosk)",
                String.format(
                    "%s (%s)",
                    resourcesWrapper.getString(StringResources.kiosk_presenter_version_name),
                    resourcesWrapper.getString(StringResources.kiosk_presenter_version_code)
                )
            )
        }

    companion object
}
