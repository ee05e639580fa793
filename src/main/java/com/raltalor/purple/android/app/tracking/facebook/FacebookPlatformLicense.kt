/*
 * Describes the platform license for the licenses dialog, with its full text read from a raw
 * resource, a fixed name and a policy link.
 */
package com.raltalor.purple.android.app.tracking.facebook

import android.content.Context
import de.psdev.licensesdialog.licenses.License
import com.raltalor.purple.android.R.raw as FacebookRawResources

class FacebookPlatformLicense : License() {

    override fun readFullTextFromResources(context: Context): String {
        return getContent(context, FacebookRawResources.license)
    }

    override fun getName(): String {
        return "Facebook Platform License"
    }

    /**
     * The summary reuses the full text, so both views show the whole resource.
     */
    override fun readSummaryTextFromResources(context: Context): String = readFullTextFromResources(context)

    override fun getVersion(): String = ""

    override fun getUrl(): String = "https://developers.facebook.com/policy/"

    companion object {
        private const val serialVersionUID = 6699173060467704053L
    }
}
