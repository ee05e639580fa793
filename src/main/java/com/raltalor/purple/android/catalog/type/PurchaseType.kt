/*
 * Maps the raw strings SINGLE and SUBSCRIPTION to PurchaseType constants, with UNKNOWN__ for
 * anything else.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PurchaseType(val rawValue: String) {
    SINGLE("SINGLE"),
    SUBSCRIPTION("SUBSCRIPTION"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "PurchaseType", values = listOf("SINGLE", "SUBSCRIPTION"))

        /**
         * Returns the first constant whose rawValue equals the input exactly.
         */
        fun fromRawValue(rawValue: String): PurchaseType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
