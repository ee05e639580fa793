/*
 * Abstract base for a kiosk context: subclasses supply license notices, library versions and a
 * suspending initialize step, and can parse notices from a raw XML resource.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application
import android.content.res.Resources
import mu.KLogging
import de.psdev.licensesdialog.model.Notice
import app.issuecontent.ContentOpener
import de.psdev.licensesdialog.NoticesXmlParser

public abstract class KioskContext(protected val application: Application) : ContentOpener {
    public companion object : KLogging()

    public abstract val notices: List<Notice>

    public abstract val libraryVersions: Map<String, String>

    public abstract suspend fun initialize()

    protected fun loadNoticesFromResource(resources: Resources, resource: Int): List<Notice> {
        return try {
            // use closes the resource stream even when parsing throws.
            resources.openRawResource(resource).use { notices ->
                NoticesXmlParser.parse(notices).notices
            }
        } catch (e: Exception) {
            // Any failure, whether opening or parsing, is logged and yields an empty list instead
            // of propagating.
            logger.error(e) { "Error loading notices: ${e.message}" }
            emptyList()
        }
    }
}
