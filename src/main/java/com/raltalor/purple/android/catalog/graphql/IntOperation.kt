package com.raltalor.purple.android.catalog.graphql

/**
 * Describes how to compare integers.
 * Example: GREATER_THAN.
 */
enum class IntOperation {
    /**
     * The comparison an integer filter applies against its reference value.
     */
    GREATER_THAN,
    LESS_THAN,
    EQUAL,
}
