/*
 * Builds share text for a whole issue or for a single page from app configuration. URLs are
 * rendered through ShareUrlBuilder with the configured app id, or empty if none is set, and a
 * preview flag that is true only in TEST release mode.
 */
package app.sharing

import mu.KLogging
import com.raltalor.purple.android.commons.bundle.SharingProperties
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.config.ReleaseMode
import issues.IssueContentIds

class SharingManager(private val configurationManager: ConfigSource) {

    fun buildIssueShareUrl(contentId: String): String? {
        val appConfig = configurationManager.appConfig
        val sharingConfig = appConfig?.sharingConfig
        val urlBuilder = ShareUrlBuilder.create(appConfig?.issueUrlTemplate)
            .withAppId(configurationManager.appId ?: "")
            .withIssueId(IssueContentIds.toIssueId(contentId))
            .withPreview(configurationManager.releaseMode == ReleaseMode.TEST)
        val url = urlBuilder.render()

        val contentText = sharingConfig?.shareContentText

        // Returns null whenever no share content text is configured. Otherwise every {issueUrl} in
        // the text is replaced, so Read {issueUrl} becomes Read followed by the rendered URL.
        return contentText?.replace("\\{issueUrl\\}".toRegex(), url)
    }

    fun buildPageShare(
        pageId: String,
        pageAlias: String?,
        sharingProperties: SharingProperties?,
        issueId: String
    ): String? =
        buildPageShareContent(
            pageId,
            pageAlias,
            sharingProperties?.text,
            sharingProperties?.externalUrl,
            issueId
        )

    fun buildPageShareContent(
        pageId: String,
        pageAlias: String?,
        sharingText: String?,
        externalUrl: String?,
        issueId: String
    ): String? {
        // A non-empty external URL is used as is and skips the template. Otherwise the alias falls
        // back to pageId when it is null or empty.
        val url = if (externalUrl.isNullOrEmpty()) {
            val appConfig = configurationManager.appConfig
            val alias = if (pageAlias.isNullOrEmpty()) pageId else pageAlias
            ShareUrlBuilder.create(appConfig?.issuePageUrlTemplate)
                .withAppId(configurationManager.appId ?: "")
                .withIssueId(issueId)
                .withPreview(configurationManager.releaseMode == ReleaseMode.TEST)
                .withPageIdOrAlias(alias)
                .render()
        } else {
            externalUrl
        }
        // With text Look and URL u the result is Look u; a null text returns the URL alone.
        return if (sharingText == null) {
            url
        } else {
            String.format("%s %s", sharingText, url)
        }
    }

    companion object : KLogging()
}
