/*
 * Sets the inherited storytelling presenter to article mode under a fixed name, and adds one
 * entry, built from string resources, to the version map it inherits.
 */
package com.raltalor.purple.android.presenter.storytelling.channels

import com.raltalor.purple.android.R.string as StringResources
import android.app.Application
import mu.KLogging
import com.raltalor.purple.android.presenter.storytelling.PresenterMode
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentPresenter
import java.util.HashMap

class ChannelContentPresenter(application: Application) : StorytellingContentPresenter(application) {

    override val presenterName: String = "ChannelContentPresenter"

    override val presenterMode = PresenterMode.ARTICLES

    /**
     * Computed on each read as a fresh copy of the parent's map, so the parent's own map is not
     * changed.
     */
    override val libraryVersions: Map<String, String>
        get() = HashMap(super.libraryVersions).apply {
            // The value is formatted as "name (code)", so "2.1" and "40" give "2.1 (40)".
            put(
                "Presenter (Channels)",
                String.format(
                    "%s (%s)",
                    resourcesWrapper.getString(StringResources.channels_presenter_version_name),
                    resourcesWrapper.getString(StringResources.channels_presenter_version_code)
                )
            )
        }

    companion object : KLogging()
}
