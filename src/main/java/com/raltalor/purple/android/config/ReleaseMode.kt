/*
 * Two modes the app can run in, chosen by a resource.
 */
package com.raltalor.purple.android.config

/**
 * How the app is built and served: RELEASE for the store, TEST for preview builds.
 * The resource `releaseMode` names one of these (case ignored).
 */
enum class ReleaseMode {
    RELEASE,
    TEST
}
