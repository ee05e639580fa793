/*
 * Maps the raw strings STRING and INT to PropertyValueType constants and returns UNKNOWN__ for
 * anything else.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PropertyValueType(val rawValue: String) {
    STRING("STRING"),
    INT("INT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "PropertyValueType", values = listOf("STRING", "INT"))

        /**
         * Each call builds the values() array and scans it in order.
         */
        fun fromRawValue(rawValue: String): PropertyValueType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
