/*
 * Builds a plain-text ACTION_SEND intent for sharing the app. The share text comes from the
 * runtime config's sharing settings, and the subject comes from a string resource. When no config
 * is loaded, it logs the fact and returns null, so callers must handle a missing intent.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import android.content.Intent
import com.raltalor.purple.android.config.RuntimeConfig
import mu.KLogging
import com.raltalor.purple.android.R.string as StringResources
import navigation.AppSharingService

public class PurpleAppSharingService(
    private val context: Context,
    private val appConfigurationManager: RuntimeConfig
) : AppSharingService {

    companion object : KLogging()

    override fun getAppShareIntent(): Intent? {
        var returnValue: Intent? = null
        /**
         * The config is read once, so the null check and the later use see the same value.
         */
        val appConfig = appConfigurationManager.appConfig
        if (appConfig != null) {
            val sharingConfig = appConfig.sharingConfig
            // The intent names no target app and is not wrapped in a chooser.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharingConfig.shareAppText)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringResources.app_share_text))
            returnValue = shareIntent
        } else {
            logger.info { "There is no app config" }
        }
        return returnValue
    }

}
