package com.raltalor.purple.android.catalog.graphql

/**
 * Describes how to compare dates.
 * Example: GREATER_THAN.
 */
enum class DateOperation {
    /**
     * The comparison a date filter applies against its reference date.
     */
    GREATER_THAN,
    LESS_THAN,
    EQUAL,
}
