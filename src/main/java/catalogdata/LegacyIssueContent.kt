package catalogdata

import legacy.Asset
import legacy.ContentBundle

/**
 * A stored issue content handed to code that expects the legacy [Asset] / [ContentBundle] types.
 */
data class LegacyIssueContent(
    override val contentId: String,
    override val version: Int,
    override val issueId: String
) : Asset, ContentBundle
