/*
 * Callback reporting a download's percentage, transfer rate and remaining time.
 */
package app.issuecontent

interface IssueDownloadProgressListener {

    fun onProgress(
        contentId: String,
        percentageDone: Int,
        bytesPerSecond: Long,
        remainingSeconds: Long
    )

}
