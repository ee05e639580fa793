/*
 * Base class for presenters. Subclasses give a registration name and may add notices and library
 * versions. loadNotices reads a notices XML file from raw resources for them.
 */
package com.raltalor.purple.android.presenter

import android.app.Application
import android.content.res.Resources
import de.psdev.licensesdialog.NoticesXmlParser
import de.psdev.licensesdialog.model.Notice
import mu.KLogging

/**
 * A presenter that shows content (issues or articles); registered and looked up by its type name.
 * It names the open-source notices and library versions it brings (shown under legal notices).
 */
abstract class ContentPresenter(protected val application: Application) {

    /** The presenter's type name, e.g. `KioskContentPresenter`. */
    val typeName: String get() = javaClass.simpleName

    /** The name the presenter is registered under. */
    abstract val presenterName: String

    /**
     * Read from the application on every access, not cached.
     */
    protected val resourcesWrapper: Resources get() = application.resources

    /** Display label → version of the libraries the presenter brings. */
    open val libraryVersions: Map<String, String> get() = emptyMap()

    open fun getNotices(): List<Notice> = emptyList()

    /** The notices of a raw notices XML resource; an unreadable one is logged and gives none. */
    protected fun loadNotices(resources: Resources, resource: Int): List<Notice> = try {
        // use closes the stream even when parsing throws.
        resources.openRawResource(resource).use { NoticesXmlParser.parse(it).notices }
    } catch (e: Exception) {
        // Any Exception, such as a missing resource id or malformed XML, ends here instead of
        // reaching the caller.
        logger.error(e) { "Error loading notices: ${e.message}" }
        emptyList()
    }

    private companion object : KLogging()
}
