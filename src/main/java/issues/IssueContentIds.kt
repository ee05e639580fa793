package issues

/**
 * The content id of an issue: its publication id and issue id joined by '_', so a content id ends
 * with its issue id.
 */
object IssueContentIds {

    @JvmStatic
    fun create(publicationId: String, issueId: String): String = "${publicationId}_$issueId"

    @JvmStatic
    fun toIssueId(contentId: String): String = contentId.substringAfter('_')
}
