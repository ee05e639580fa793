/*
 * Common id, url and size of downloadable parts, implemented by ContentBundleData and AssetData.
 */
package kioskmodel

/**
 * A downloadable part of an issue or a section: a content bundle or an asset.
 */
interface IssueContentData {
    val id: String
    val url: String
    val size: Long
}
