/*
 * Parses a display mode case-insensitively, so "modal" gives MODAL, and any unknown value falls
 * back to EMBEDDED.
 */
package com.raltalor.purple.android.ui.web

enum class DisplayMode {
    EMBEDDED,
    MODAL;

    companion object {
        @JvmStatic
        fun parse(value: String): DisplayMode =
            values().find { it.name == value.uppercase() } ?: EMBEDDED
    }
}
