package trackingevents

import actions.ActionEvent

/**
 * Tracked when an issue is closed or could not be opened; [issueId] names it (for a lookup miss
 * with an `alias/` or `external_id/` prefix).
 */
class IssueClosedEvent(issueId: String) : ActionEvent(ISSUE_CLOSED, mapOf(ISSUE_ID to issueId)) {

    fun putParameter(key: String, value: String) {
        addParameter(key, value)
    }

    companion object {
        private const val ISSUE_CLOSED = "ISSUE_CLOSED"
        private const val ISSUE_ID = "ISSUE_ID"
    }
}
