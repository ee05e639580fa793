/*
 * Two TOC sizes whose ordinals, SMALL 0 and LARGE 1, travel in fragment arguments, so their order
 * matters.
 */
package com.raltalor.purple.android.kiosk.purple.model

/**
 * Style of an issue's table of contents. Passed on by ordinal and read back by name.
 */
enum class TocStyle {
    SMALL,
    LARGE;

    /**
     * Matching is exact and case-sensitive, so "large" or null gives SMALL.
     */
    companion object {
        /** An unknown name gives SMALL. */
        @JvmStatic
        fun fromName(name: String?): TocStyle = values().firstOrNull { it.name == name } ?: SMALL
    }
}
