/*
 * Maps raw IntOperation strings to constants and uses UNKNOWN__ for any string outside
 * GREATER_THAN, LESS_THAN and EQUAL.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class IntOperation(val rawValue: String) {
    GREATER_THAN("GREATER_THAN"),
    LESS_THAN("LESS_THAN"),
    EQUAL("EQUAL"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "IntOperation", values = listOf("GREATER_THAN", "LESS_THAN", "EQUAL"))

        /**
         * Matching is exact, so "greater_than" returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): IntOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
