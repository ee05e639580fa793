package com.raltalor.purple.android.catalog.graphql

/**
 * An error that prevented the installation of an issue.
 */
enum class CatalogIssueStateError {
    /**
     * Network error
     */
    NETWORK,

    /**
     * Insufficient space
     */
    INSUFFICIENT_SPACE,

    /**
     * A payment is required.
     */
    PAYMENT_REQUIRED,

    /**
     * The issue could not be found.
     */
    NOT_FOUND,

    /**
     * Unknown error
     */
    UNKNOWN
}
