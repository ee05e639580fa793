/*
 * States of a content package's installation, from unknown to installed or failed.
 */
package com.raltalor.purple.android.content

/**
 * Install state of a content package on the device, stored by name in the `packages` table.
 */
enum class PackageInstallState {
    UNKNOWN,
    DOWNLOADING,
    PAUSED,
    INSTALLED,
    FAILED
}
