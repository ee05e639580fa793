/*
 * Supplies the about-screen data shared by storytelling presenters: open-source notices read once
 * from three raw resources, and a version map naming the storytelling engine. Subclasses provide
 * the concrete presenter mode.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.app.Application
import mu.KLogging
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.R.raw as CommonRawResources
import com.raltalor.purple.android.R.raw as EngineRawResources
import com.raltalor.purple.android.R.string as EngineStringResources
import de.psdev.licensesdialog.model.Notice
import com.raltalor.purple.android.R.raw as AppRawResources

public abstract class StorytellingContentPresenter(application: Application) :
    ContentPresenter(application) {

    /**
     * Loaded lazily on the first getNotices call and then reused. The lists are concatenated in
     * the order common, engine, app, so entries repeated across resources are kept.
     */
    private val openSourceNotices: List<Notice> by lazy {
        val resources = application.resources
        loadNotices(resources, CommonRawResources.common_notices) +
            loadNotices(resources, EngineRawResources.engine_notices) +
            loadNotices(resources, AppRawResources.notices)
    }

    override fun getNotices(): List<Notice> {
        return openSourceNotices
    }

    /**
     * Rebuilt on every read. The value joins version and build as "version (build)", so the
     * strings "3.2" and "145" give "3.2 (145)".
     */
    override val libraryVersions: Map<String, String> get() {
        val identifierToVersions = HashMap<String, String>(2)
        val version = String.format(
            "%s (%s)",
            application.getString(EngineStringResources.engine_version),
            application.getString(EngineStringResources.engine_build)
        )
        identifierToVersions["Engine (Storytelling)"] = version
        return identifierToVersions
    }

    abstract val presenterMode: PresenterMode

    companion object : KLogging()
}
