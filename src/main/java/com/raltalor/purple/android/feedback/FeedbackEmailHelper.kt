/*
 * Builds the intent for a feedback e-mail. createFeedbackIntent joins the configured recipients
 * with those of an optional mailto link. It picks the subject and puts a block of device and app
 * facts after any body text. It also records a FEEDBACK_EMAIL action event on every call.
 */
package com.raltalor.purple.android.feedback

import actions.ActionEvent
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.MailtoParser
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import device.DeviceIdManager
import errors.ErrorReporter
import java.util.Locale

/**
 * Composes the feedback e-mail: recipients from the dynamic resource [CONFIG_FILE]
 * (`{"recipients":{"to":[],"cc":[],"bcc":[]}}`, else the support address), plus those of an optional
 * `mailto:` link, the configured subject, and device and app info below the text.
 */
class FeedbackEmailHelper(
    private val application: Application,
    private val resourceStore: ResourceStore,
    private val deviceIdManager: DeviceIdManager,
    private val trackingManager: TrackingManager,
    private val errorReporter: ErrorReporter,
) {

    /**
     * The e-mail intent (ACTION_SENDTO `mailto:`); [mailto] adds its recipients and may set subject
     * and text.
     */
    fun createFeedbackIntent(mailto: Uri? = null): Intent {
        // If the config is missing, unreadable or has no recipients, it falls back to recipients
        // built from the support address as the only To entry.
        val recipients = loadConfig()?.recipients
            ?: FeedbackEmailRecipients(to = listOf(application.getString(R.string.supportEmail)))
        // The link is parsed only when a mailto Uri is given. Otherwise every link field below
        // counts as null.
        val link = mailto?.let { MailtoParser(it) }
        // Config recipients come first and the link's follow them, with nothing deduplicated. For
        // example, config To [a@x] and link recipients "b@y, c@z" give [a@x, b@y, c@z].
        val to = recipients.to + link?.recipients.splitAddresses()
        val cc = recipients.cc + link?.cc.splitAddresses()
        val bcc = recipients.bcc + link?.bcc.splitAddresses()
        // A subject from the link wins. Otherwise the resource subject is formatted with the app
        // name.
        val subject = link?.subject ?: application.getString(R.string.feedback_email_subject, application.getString(R.string.appName))
        // The link's body, when there is one, is separated from the info block by a blank line.
        // Without a body, the text is only the info block.
        val text = listOfNotNull(link?.body, deviceAndAppInfo()).joinToString("\n\n")
        // The event is recorded when the intent is built, whether or not a mail is sent
        // afterwards.
        trackingManager.trackActionEvent(ActionEvent("FEEDBACK_EMAIL"))
        // The URI is a bare mailto: so that ACTION_SENDTO resolves to e-mail apps. The addresses
        // travel in the EXTRA_EMAIL, EXTRA_CC and EXTRA_BCC extras instead.
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, to.toTypedArray())
            .putExtra(Intent.EXTRA_CC, cc.toTypedArray())
            .putExtra(Intent.EXTRA_BCC, bcc.toTypedArray())
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
    }

    private fun loadConfig(): FeedbackEmailConfig? {
        // A file that is absent from the store means no config, and nothing is reported.
        val file = resourceStore.getFile(CONFIG_FILE) ?: return null
        return try {
            file.readText().toFeedbackEmailConfig()
        } catch (e: Exception) {
            // Any read or parse failure is reported and treated as no config, so the intent is
            // still built with the default recipient.
            errorReporter.report(ErrorReporter.ConfigLoadError(CONFIG_FILE, e))
            null
        }
    }

    /**
     * Splits on commas, trims each part and drops empty parts. A null string gives an empty list.
     * For example, " a@x, ,b@y" gives [a@x, b@y].
     */
    private fun String?.splitAddresses(): List<String> =
        this?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    /**
     * The block opens with a "--" line and then has one "label: value" line per fact, joined by
     * newlines. The device id is written into the mail text as it is.
     */
    private fun deviceAndAppInfo(): String {
        return listOf(
            "App: ${application.getString(R.string.appName)} ${application.getString(R.string.versionName)} (${application.getString(R.string.versionCode)})",
            "App id: ${application.getString(R.string.appId)}",
            "Device id: ${deviceIdManager.deviceId}",
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}",
            "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
            "Language: ${Locale.getDefault().toLanguageTag()}",
        ).joinToString("\n", prefix = "--\n")
    }

    companion object {
        /** The dynamic resource with the feedback recipients. */
        const val CONFIG_FILE = "feedback_email.json"
    }
}
