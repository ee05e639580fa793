package com.raltalor.purple.android.content.manager.database

/**
 * One downloadable zip of a content package: [relativePath] is the bundle id (and the folder it
 * unpacks to inside the package), [fileName] the zip's name, [url] the package URL the catalog
 * names, if any.
 */
data class PackageBundle(
    val relativePath: String,
    val fileName: String,
    val size: Long,
    val issueId: String,
    val version: Int,
    val url: String?
)
