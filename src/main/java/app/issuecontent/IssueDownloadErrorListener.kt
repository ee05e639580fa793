/*
 * Callback for a failed download, identified by its content id.
 */
package app.issuecontent

interface IssueDownloadErrorListener {

    fun onError(contentId: String, throwable: Throwable)

}
