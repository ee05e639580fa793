/*
 * Maps the raw strings KIOSK and CHANNEL to PublicationType constants and falls back to UNKNOWN__.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PublicationType(val rawValue: String) {
    KIOSK("KIOSK"),
    CHANNEL("CHANNEL"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "PublicationType", values = listOf("KIOSK", "CHANNEL"))

        /**
         * Lower-case or padded input such as " KIOSK" matches nothing and returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PublicationType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
