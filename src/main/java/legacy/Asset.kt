/*
 * Pre-catalog view of an asset: its content id, version and issue id.
 */
package legacy

/**
 * An asset of an issue as the pre-catalog content code addresses it.
 */
interface Asset {
    val contentId: String
    val version: Int
    val issueId: String
}
