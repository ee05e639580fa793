package com.raltalor.purple.android.catalog.graphql

/**
 * Describes how to compare lists.
 * Example: CONTAINS.
 */
enum class ListOperation {
    /**
     * CONTAINS matches lists that include the values; CONTAINS_ONLY is a separate, narrower
     * operation.
     */
    CONTAINS,
    CONTAINS_ONLY,
}
