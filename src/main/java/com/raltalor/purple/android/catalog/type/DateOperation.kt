/*
 * Maps raw DateOperation comparison strings to constants and returns UNKNOWN__ when nothing
 * matches.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class DateOperation(val rawValue: String) {
    GREATER_THAN("GREATER_THAN"),
    LESS_THAN("LESS_THAN"),
    EQUAL("EQUAL"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "DateOperation", values = listOf("GREATER_THAN", "LESS_THAN", "EQUAL"))

        /**
         * Shares its raw strings with IntOperation, yet "EQUAL" here yields DateOperation.EQUAL, a
         * separate type.
         */
        fun fromRawValue(rawValue: String): DateOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
