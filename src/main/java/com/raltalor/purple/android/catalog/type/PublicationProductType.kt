/*
 * Maps raw PublicationProductType strings to constants, with UNKNOWN__ catching any string the
 * list does not name.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PublicationProductType(val rawValue: String) {
    BACK_ISSUE_COMPLETION("BACK_ISSUE_COMPLETION"),
    REPEATABLE_ISSUE_PURCHASE("REPEATABLE_ISSUE_PURCHASE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Holds only the two declared values; UNKNOWN__ is kept out of this list.
         */
        val type = EnumType(
            name = "PublicationProductType",
            values = listOf("BACK_ISSUE_COMPLETION", "REPEATABLE_ISSUE_PURCHASE")
        )

        fun fromRawValue(rawValue: String): PublicationProductType =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
