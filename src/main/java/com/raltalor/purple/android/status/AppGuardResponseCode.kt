/*
 * Enumerates the outcomes an app guard check can report, one constant per outcome class.
 */
package com.raltalor.purple.android.status

/**
 * The outcome classes of the app guard check.
 */
enum class AppGuardResponseCode {
    OK,
    FORBIDDEN,
    UPDATE_REQUIRED,
    LOCALE_CHANGED,
    OFFLINE,
    UNKNOWN
}
