/*
 * Pre-catalog view of a content bundle: its content id, version and issue id.
 */
package legacy

/**
 * A content bundle of an issue as the pre-catalog content code addresses it.
 */
interface ContentBundle {
    val contentId: String
    val version: Int
    val issueId: String
}
