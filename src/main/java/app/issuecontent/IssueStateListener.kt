/*
 * Receives the previous and new IssueState of a content id.
 */
package app.issuecontent

interface IssueStateListener {
    fun onStateChanged(contentId: String, oldState: IssueState, newState: IssueState)
}
