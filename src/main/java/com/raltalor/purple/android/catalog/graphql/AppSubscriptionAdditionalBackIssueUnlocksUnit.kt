package com.raltalor.purple.android.catalog.graphql

/**
 * Unit for the number of additional back issues that can be unlocked.
 */
enum class AppSubscriptionAdditionalBackIssueUnlocksUnit {
    /**
     * The time unit that applies to the count of additional back issue unlocks.
     */
    DAY,
    MONTH,
    WEEK,
    YEAR,
}
