/*
 * Builds content ids from their two parts and takes the issue id back out.
 */
package issues

/**
 * The content id of an issue: its publication id and issue id joined by '_', so a content id ends
 * with its issue id.
 */
object IssueContentIds {

    @JvmStatic
    fun create(publicationId: String, issueId: String): String = "${publicationId}_$issueId"

    /**
     * Splits at the first '_', so "pub_42" gives "42"; a string with no '_' comes back whole.
     */
    @JvmStatic
    fun toIssueId(contentId: String): String = contentId.substringAfter('_')

    /** The content id as a key for stores and the engine: anything but letters, digits, '_' and '-' becomes '_'. */
    @JvmStatic
    fun toContentIdKey(contentId: String): String = contentId.replace(Regex("[^A-Za-z0-9_-]"), "_")
}
