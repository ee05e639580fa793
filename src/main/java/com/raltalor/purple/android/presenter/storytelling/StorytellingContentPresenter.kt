package com.raltalor.purple.android.presenter.storytelling

import android.app.Application
import base.BaseCompanion
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.storytellingengine.android.EngineRawResources
import com.raltalor.purple.storytellingengine.android.EngineStringResources
import commonres.CommonRawResources
import de.psdev.licensesdialog.model.Notice
import res.AppRawResources

public abstract class StorytellingContentPresenter(application: Application) :
    ContentPresenter(application) {

    /**
     * Built once on first access, then reused. Notices are concatenated in the order common,
     * engine, app, and duplicates across the three lists are kept.
     */
    private val openSourceNotices: List<Notice> by lazy {
        val resources = application.resources
        loadNotices(resources, CommonRawResources.notices) +
            loadNotices(resources, EngineRawResources.notices) +
            loadNotices(resources, AppRawResources.notices)
    }

    override fun getNotices(): List<Notice> {
        return openSourceNotices
    }

    override fun getLibraryVersions(): Map<String, String> {
        // Holds a single entry, keyed by a fixed display label. The value reads like "3.2 (145)"
        // when the version string is "3.2" and the build string is "145".
        val identifierToVersions = HashMap<String, String>(2)
        val version = String.format(
            "%s (%s)",
            application.getString(EngineStringResources.engineVersion),
            application.getString(EngineStringResources.engineBuild)
        )
        identifierToVersions["Engine (Storytelling)"] = version
        return identifierToVersions
    }

    /**
     * Subclasses report which presenter mode they run in.
     */
    abstract fun getPresenterMode(): PresenterMode

    companion object : BaseCompanion()
}
