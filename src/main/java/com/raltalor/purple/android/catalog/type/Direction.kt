/*
 * Maps the raw strings ASC and DESC to Direction constants, with UNKNOWN__ for any other string.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class Direction(val rawValue: String) {
    ASC("ASC"),
    DESC("DESC"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "Direction", values = listOf("ASC", "DESC"))

        /**
         * An empty string matches no constant and so returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): Direction = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
