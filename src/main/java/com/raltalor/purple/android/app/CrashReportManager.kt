/*
 * Sends error and warning messages to the local logger and, when possible, to Firebase Crashlytics
 * as well. Each message is prefixed with a UTC timestamp to the minute. Crashlytics only receives
 * messages after setApplication has been given an Application for which Firebase has an app with
 * Crashlytics registered; until then, or after it is set to null, only the logger gets them. Both
 * logging methods are synchronized on the object.
 */
package com.raltalor.purple.android.app

import android.app.Application

import mu.KLogging

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CrashReportManager : KLogging() {

    private var application: Application? = null

    val instance: CrashReportManager get() = this

    private fun currentTimestamp(): String {
        // A new formatter is built on each call, with minutes only and a literal Z for UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return sdf.format(Date())
    }

    private fun hasFirebaseApps(application: Application?): Boolean {
        return application?.let {
            FirebaseApp.getApps(it).isNotEmpty()
        } ?: false
    }

    private fun isCrashlyticsReady(application: Application?): Boolean {
        // The app check runs first because FirebaseApp.getInstance throws when Firebase is not
        // initialized.
        return hasFirebaseApps(application) && FirebaseApp.getInstance()
            .get(FirebaseCrashlytics::class.java) != null
    }

    @Synchronized
    fun logException(warning: String, e: Throwable) {
        val logMessage = "${currentTimestamp()} $warning"
        logger.error(e) { logMessage }
        if (isCrashlyticsReady(application)) {
            with(FirebaseCrashlytics.getInstance()) {
                log(logMessage)
                recordException(e)
            }
        }
    }

    @Synchronized
    fun logWarning(warning: String) {
        val logMessage = "${currentTimestamp()} $warning"
        logger.warn { logMessage }
        if (isCrashlyticsReady(application)) {
            FirebaseCrashlytics.getInstance().log(logMessage)
        }
    }

    fun setApplication(application: Application?) {
        this.application = application
    }
}
