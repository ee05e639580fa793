/*
 * ContentPackage.failureCause holds one of these, or null when no cause is recorded.
 */
package com.raltalor.purple.android.content.manager.database

/**
 * Why the download of a content package failed, stored by name in the `packages` table.
 */
enum class DownloadFailureCause {
    NETWORK,
    INSUFFICIENT_SPACE,
    NOT_FOUND,
    UNKNOWN
}
