/*
 * Shared base for tracking services. Subclasses supply enable and disable, and onConsentUpdated
 * calls the matching one and records the outcome in isEnabled. Helpers fill config templates with
 * one shared Mustache compiler and read open-source notices from raw resources.
 */
package com.raltalor.purple.android.tracking

import android.app.Application
import android.content.res.Resources
import android.net.Uri
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.consent.ConsentStatus
import com.samskivert.mustache.Mustache
import de.psdev.licensesdialog.NoticesXmlParser
import de.psdev.licensesdialog.model.Notice

/**
 * Common part of the tracking services: consent switches the service on ([enable]) or off
 * ([disable]); config values are Mustache templates filled from the event's parameters.
 */
abstract class BaseTrackingService(protected val trackingServiceContext: TrackingComponents) : TrackingService {

    protected val application: Application
        get() = trackingServiceContext.application

    /**
     * Volatile so a write from onConsentUpdated is seen by readers on other threads; only this
     * class can set it.
     */
    @Volatile
    final override var isEnabled: Boolean = false
        private set

    protected abstract fun enable()

    protected abstract fun disable()

    /**
     * A deep link the app was opened with; services that attribute links override this.
     */
    open fun handleDeepLink(uri: Uri?) {
    }

    /**
     * Only [ConsentStatus.GRANTED] enables the service. A service that fails to switch on is
     * reported and stays disabled.
     */
    override fun onConsentUpdated(consentStatus: ConsentStatus) {
        val enable = consentStatus == ConsentStatus.GRANTED
        try {
            if (enable) enable() else disable()
            // Set only after enable or disable has returned, so a switch that throws never leaves
            // the flag claiming the new state.
            isEnabled = enable
        } catch (e: Exception) {
            CrashReportManager.logException("Could not ${if (enable) "enable" else "disable"} tracking service '$name': ${e.message}", e)
            // After any failure, including a failed disable, the service counts as off.
            isEnabled = false
        }
    }

    /**
     * Fills [template] (`{{KEY}}`) from [parameters]; unknown keys become empty. Null for a null
     * template.
     */
    protected fun applyTemplate(template: String?, parameters: Map<String, Any?>?): String? =
        template?.let { mustache.compile(it).execute(parameters.orEmpty()) }

    protected fun loadNoticesFromResource(resources: Resources, resource: Int): List<Notice> =
        resources.loadNoticesFromResource(resource)

    @JvmName("loadNoticesFromThisResource")
    protected fun Resources.loadNoticesFromResource(resource: Int): List<Notice> = try {
        // use closes the stream even when parsing throws.
        openRawResource(resource).use { NoticesXmlParser.parse(it).notices }
    } catch (e: Exception) {
        // A missing or malformed notices resource yields no notices instead of an error.
        emptyList()
    }

    private companion object {
        /**
         * Missing keys render as nothing and values are not HTML-escaped; for example, {{NAME}}
         * with NAME set to A&B renders A&B, and with no NAME renders nothing.
         */
        val mustache: Mustache.Compiler = Mustache.compiler().defaultValue("").escapeHTML(false)
    }
}
