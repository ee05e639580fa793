package com.raltalor.purple.android.config

/**
 * Device orientation mode.
 */
enum class ScreenOrientation {

    /**
     * Portrait screen.
     */
    PORTRAIT,

    /**
     * Landscape screen.
     */
    LANDSCAPE,

    /**
     * Depending on device orientation.
     */
    DYNAMIC,
}
