/*
 * Converts an Issue into storage records. getPackageBundles runs every package, then every
 * download, through toPackageBundle, which stamps each bundle with the issue's content id and
 * version. toContentPackage starts a record in the UNKNOWN install state, and isTestChannel reads
 * the channel property.
 */
@file:JvmName("IssueUtils")

package com.raltalor.purple.android.extensions

import issues.Issue
import issues.IssuePackage
import android.net.Uri
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle

/**
 * Creates a list of [PackageBundle]s for this [Issue]: first those of its packages,
 * then those of its downloads.
 */
fun Issue.getPackageBundles(): List<PackageBundle> {
    val iterator = packages.asSequence().map { it.toPackageBundle(this) }.iterator()
    val list = iterator.asSequence().toMutableList()
    val iterator2 = downloads.asSequence().map { it.toPackageBundle(this) }.iterator()
    val packageBundles = iterator2.asSequence()

    list.addAll(packageBundles)
    return list
}

fun Issue.isTestChannel(): Boolean {
    // Matches only the exact string "true", so a missing key yields false.
    return properties["channel"] == true.toString()
}

fun Issue.toContentPackage(storageId: String): ContentPackage {
    return ContentPackage(
        id = contentId,
        version = version,
        displayName = name,
        storageId = storageId,
        state = PackageInstallState.UNKNOWN,
        failureCause = null
    )
}

fun IssuePackage.toPackageBundle(issue: Issue): PackageBundle {
    // The file name is the URL's last path segment, so ".../a/b.zip" gives "b.zip"; a URL with no
    // path segment throws at the !! assertion.
    return PackageBundle(
        relativePath = id,
        fileName = Uri.parse(url).lastPathSegment!!,
        size = size,
        issueId = issue.contentId,
        version = issue.version,
        url = url
    )
}
