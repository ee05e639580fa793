package app.issuecontent

import android.net.Uri
import issues.Issue

/**
 * Issue content URL builder
 */
interface IssueContentUrlBuilder {

    /**
     * Build URL for content of [issue]
     *
     * @param issue issue, which content should be requested
     * @param issueContentUrl content url of [issue]
     *
     * @return [Uri], which includes authentication
     */
    fun buildUrl(
        issue: Issue,
        issueContentUrl: String
    ): Uri
}
