/*
 * Enumerates the string comparison operations a catalog query can use, mapping each constant to
 * its wire name through rawValue and back through fromRawValue.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * [StringOperation] string operations.
 */
public enum class StringOperation(public val rawValue: String) {
    /**
     * equal comparison.
     */
    EQUAL("EQUAL"),

    /**
     * string contains.
     */
    CONTAINS("CONTAINS"),

    /**
     * string starts with.
     */
    STARTS_WITH("STARTS_WITH"),

    /**
     * string exists.
     */
    EXISTS("EXISTS"),

    /**
     * Auto generated constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Lists only the four real operations; UNKNOWN__ is left out because it is a local
         * fallback, not one of the declared values.
         */
        val type: EnumType = EnumType(
            name = "StringOperation",
            values = listOf(
                "EQUAL",
                "CONTAINS",
                "STARTS_WITH",
                "EXISTS"
            )
        )

        /**
         * Matching is exact and case-sensitive, so a lowercase name or any unlisted name yields
         * UNKNOWN__ instead of throwing.
         */
        fun fromRawValue(rawValue: String): StringOperation = when (rawValue) {
            "EQUAL" -> EQUAL
            "CONTAINS" -> CONTAINS
            "STARTS_WITH" -> STARTS_WITH
            "EXISTS" -> EXISTS
            else -> UNKNOWN__
        }
    }
}
