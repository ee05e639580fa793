/*
 * Builds the argument bundles used when presenting an issue. One picks a presenter name depending
 * on whether the issue belongs to a test channel. The other copies the issue's identifying fields
 * under fixed string keys.
 */
package app.issuecontent

import android.os.Bundle
import androidx.core.os.bundleOf
import com.raltalor.purple.android.extensions.isTestChannel
import issues.Issue

object IssueBundles {
    fun createPresenterBundle(downloadableIssue: Issue): Bundle {
        val presenterName = if (downloadableIssue.isTestChannel()) {
            "ChannelContentPresenter"
        } else {
            "KioskContentPresenter"
        }

        return bundleOf("content_presenter" to presenterName)
    }

    @JvmStatic
    fun createIssueBundle(downloadableIssue: Issue): Bundle {
        return Bundle().apply {
            // Readers of this bundle must use exactly these key spellings.
            putString("issue_id", downloadableIssue.id)
            putString("issue_name", downloadableIssue.name)
            putString("issue_alias", downloadableIssue.alias)
            // The downloadable issue carries no publication name, so publication_name stays unset.
            putString("publication_id", downloadableIssue.publicationId)
        }
    }
}
