/*
 * Maps the raw strings ARTICLE and ISSUE to IssueType constants; any other string becomes
 * UNKNOWN__.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class IssueType(val rawValue: String) {
    ARTICLE("ARTICLE"),
    ISSUE("ISSUE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type = EnumType(name = "IssueType", values = listOf("ARTICLE", "ISSUE"))

        /**
         * Never returns null, because the Elvis fallback covers every miss.
         */
        fun fromRawValue(rawValue: String): IssueType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
