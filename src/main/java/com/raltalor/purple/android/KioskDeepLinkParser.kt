package com.raltalor.purple.android

import android.net.Uri
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo.InitialPageInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo.InitialPageInfo.InitialElementInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo.InitialPageInfo.InitialElementInfo.ContentElementAlignment
import java.util.regex.Matcher
import java.util.regex.Pattern

object KioskDeepLinkParser {
    private val issuePattern =
        Pattern.compile(
            "purple://kiosk/issue/(.*)/open.*",
            0,
        )
    /**
     * Group 2 can span slashes, so issue/x/page/alias/foo/open yields alias/foo for the alias and
     * index checks below.
     */
    private val issuePagePattern =
        Pattern.compile(
            "purple://kiosk/issue/(.*)/page/(.*)/open.*",
            0,
        )
    private val aliasPattern = Pattern.compile("^alias/(.+)$", 0)
    private val indexPattern = Pattern.compile("^index/(\\d+)$", 0)

    private fun parseElementInfo(uri: Uri): InitialElementInfo? {
        val fragment = uri.fragment

        if (fragment.isNullOrBlank()) {
            return null
        }

        val alignmentValue = uri.getQueryParameter("align")
        val alignment =
            if (alignmentValue == null) {
                ContentElementAlignment.TOP_LEFT
            } else {
                parseAlignment(alignmentValue)
            }

        return InitialElementInfo(fragment, alignment)
    }

    /**
     * Matches enum names ignoring case; an unknown value falls back to TOP_LEFT just as a missing
     * one does.
     */
    private fun parseAlignment(value: String): ContentElementAlignment {
        val alignment =
            ContentElementAlignment.entries.find { alignment ->
                alignment.name.equals(value, true)
            }

        return alignment ?: ContentElementAlignment.TOP_LEFT
    }

    private fun parseElementOnlyPage(actionUrl: Uri): InitialPageInfo? {
        val elementInfo = parseElementInfo(actionUrl)
        return elementInfo?.let { info ->
            InitialPageInfo(id = null, alias = null, index = 0, initialElement = info)
        }
    }

    private fun parsePageMatch(
        actionUrl: Uri,
        matcher: Matcher,
    ): InitialPageInfo {
        val pageIdentifier = matcher.group(2) ?: ""
        val aliasMatcher = aliasPattern.matcher(pageIdentifier)
        val indexMatcher = indexPattern.matcher(pageIdentifier)
        val elementInfo = parseElementInfo(actionUrl)
        return if (aliasMatcher.matches()) {
            InitialPageInfo(alias = aliasMatcher.group(1), initialElement = elementInfo)
        } else if (indexMatcher.matches()) {
            // indexPattern guarantees digits, but a digit run too long for Int makes toInt throw
            // NumberFormatException.
            InitialPageInfo(index = (indexMatcher.group(1) ?: "").toInt(), initialElement = elementInfo)
        } else {
            InitialPageInfo(id = pageIdentifier, initialElement = elementInfo)
        }
    }

    @JvmStatic
    fun parse(uri: Uri): InitialPageInfo? {
        val actionUrl = uri.toString()
        val pageMatcher = issuePagePattern.matcher(actionUrl)
        val issueMatcher = issuePattern.matcher(actionUrl)

        val result =
            when {
                // Checked before issueMatcher, because issuePattern's (.*) also matches every page
                // URL.
                pageMatcher.matches() -> parsePageMatch(uri, pageMatcher)
                issueMatcher.matches() -> parseElementOnlyPage(uri)
                else -> null
            }

        return result
    }
}
