package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * [TocStyle] defines the style
 * of table of contents for a publication.
 */
public enum class TocStyle(public val rawValue: String) {
    /**
     * Small table of contents.
     */
    SMALL("SMALL"),

    /**
     * Large table of contents.
     */
    LARGE("LARGE"),

    /**
     * Auto generated constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Only SMALL and LARGE are schema values; UNKNOWN__ is client-side only.
         */
        val type: EnumType = EnumType(
            name = "TocStyle",
            values = listOf(
                "SMALL",
                "LARGE"
            )
        )

        /**
         * Unrecognised or differently cased input maps to UNKNOWN__, never an exception.
         */
        fun fromRawValue(rawValue: String): TocStyle = when (rawValue) {
            "SMALL" -> SMALL
            "LARGE" -> LARGE
            else -> UNKNOWN__
        }
    }
}
