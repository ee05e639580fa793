/*
 * Three states of download activity for an issue's content.
 */
package com.raltalor.purple.android.content

/**
 * Whether the content of an issue is being downloaded.
 */
enum class IssueDownloadState {
    IDLE,
    DOWNLOADING,
    PAUSED
}
