package com.raltalor.purple.android.entitlement

/**
 * Enum which represents all possible modes when log into Purple
 */
enum class LoginMode {
    /**
     * Triggered when log into Purple manually via login screen
     */
    MANUAL_LOGIN,

    /**
     * Triggered when user was already logged in and the app was closed
     */
    APP_START_LOGIN,

    /**
     * Triggered when user logs in again after a session/token expiration
     */
    RELOGIN
}
