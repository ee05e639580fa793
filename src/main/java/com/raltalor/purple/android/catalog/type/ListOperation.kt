/*
 * Maps raw ListOperation strings to constants, with UNKNOWN__ as the fallback for unlisted input.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class ListOperation(val rawValue: String) {
    CONTAINS("CONTAINS"),
    CONTAINS_ONLY("CONTAINS_ONLY"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "ListOperation", values = listOf("CONTAINS", "CONTAINS_ONLY"))

        /**
         * "CONTAINS" and "CONTAINS_ONLY" are compared whole, so neither one matches as a prefix of
         * the other.
         */
        fun fromRawValue(rawValue: String): ListOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
