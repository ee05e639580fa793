/*
 * Splits catalog issue content into legacy assets and content bundles by content type, keeping
 * list order and wrapping each kept item's id, version and issue id in a LegacyIssueContent.
 */
package com.raltalor.purple.android.catalog.db.catalog

import catalogdata.IssueContent
import catalogdata.LegacyIssueContent
import legacy.Asset
import legacy.ContentBundle

internal fun List<IssueContent>.assets(): List<Asset> {
    return this.asSequence()
        .filter { it.contentType == CatalogIssueContentType.ASSET }
        .map {
            // LegacyIssueContent is accepted as both Asset and ContentBundle.
            LegacyIssueContent(
                it.contentId,
                it.version,
                it.issueId
            )
        }
        .toList()
}

internal fun List<IssueContent>.contentBundles(): List<ContentBundle> {
    return this.asSequence()
        .filter { it.contentType == CatalogIssueContentType.CONTENT_BUNDLE }
        .map {
            LegacyIssueContent(
                it.contentId,
                it.version,
                it.issueId
            )
        }
        .toList()
}
