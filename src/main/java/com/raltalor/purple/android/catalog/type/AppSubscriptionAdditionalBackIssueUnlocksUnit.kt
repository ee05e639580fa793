/*
 * Maps the raw strings of the AppSubscriptionAdditionalBackIssueUnlocksUnit GraphQL enum to Kotlin
 * constants, with UNKNOWN__ catching any string not listed.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class AppSubscriptionAdditionalBackIssueUnlocksUnit(val rawValue: String) {
    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH"),
    YEAR("YEAR"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(
            name = "AppSubscriptionAdditionalBackIssueUnlocksUnit",
            values = listOf("DAY", "WEEK", "MONTH", "YEAR")
        )

        /**
         * Matching is exact and case-sensitive, so "day" yields UNKNOWN__, not DAY.
         */
        fun fromRawValue(rawValue: String): AppSubscriptionAdditionalBackIssueUnlocksUnit =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
