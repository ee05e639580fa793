/*
 * Kinds of screen transition: none, fade, or four slide-in directions.
 */
package com.raltalor.purple.android.ui

/**
 * Possible transition types.
 */
enum class TransitionType {
    NONE,
    FADE,
    SLIDE_IN_LEFT,
    SLIDE_IN_TOP,
    SLIDE_IN_RIGHT,
    SLIDE_IN_BOTTOM
}
