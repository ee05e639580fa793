/*
 * Lists the nine combinations of vertical and horizontal position for placing an embedded element.
 */
package com.raltalor.purple.android.ui.web.content

/**
 * Enum that describes how an embedded element is aligned in the viewport of the `WebView`.
 */
enum class ElementAlignment {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER_CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
}
