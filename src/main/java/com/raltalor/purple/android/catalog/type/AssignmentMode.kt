/*
 * Turns raw AssignmentMode strings into enum constants, which keep the string in rawValue, and
 * falls back to UNKNOWN__ for anything unrecognised.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class AssignmentMode(val rawValue: String) {
    UNASSIGNED("UNASSIGNED"),
    REASSIGN("REASSIGN"),
    ASSIGN("ASSIGN"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(
            name = "AssignmentMode",
            values = listOf("UNASSIGNED", "REASSIGN", "ASSIGN")
        )

        /**
         * The scan covers all four constants, so the raw string "UNKNOWN__" itself also maps to
         * UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): AssignmentMode =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
