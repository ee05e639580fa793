/*
 * Maps raw AssignLocalPurchasesError strings to constants; UNKNOWN is one of the listed values,
 * while UNKNOWN__ covers strings outside the list.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class AssignLocalPurchasesError(val rawValue: String) {
    INVALID_ACCOUNT_TOKEN("INVALID_ACCOUNT_TOKEN"),
    UNSUPPORTED_ACCOUNT_TOKEN("UNSUPPORTED_ACCOUNT_TOKEN"),
    UNKNOWN("UNKNOWN"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(
            name = "AssignLocalPurchasesError",
            values = listOf("INVALID_ACCOUNT_TOKEN", "UNSUPPORTED_ACCOUNT_TOKEN", "UNKNOWN")
        )

        /**
         * "UNKNOWN" returns UNKNOWN, but an unlisted string such as "EXPIRED" returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): AssignLocalPurchasesError =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
