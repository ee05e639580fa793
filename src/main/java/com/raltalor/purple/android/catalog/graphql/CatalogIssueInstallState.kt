package com.raltalor.purple.android.catalog.graphql

/**
 * Installation state of downloadable issues.
 */
enum class CatalogIssueInstallState {
    /**
     * The issue is not installed,
     */
    NOT_INSTALLED,

    /**
     * The issue is only partially installed,
     */
    INCOMPLETE,

    /**
     * The issue is fully installed,
     */
    COMPLETE
}
