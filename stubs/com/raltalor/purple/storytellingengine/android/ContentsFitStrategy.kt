/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere: how a page is scaled into its view.
 */
package com.raltalor.purple.storytellingengine.android

enum class ContentsFitStrategy {
    /** The page at its own scale. */
    NONE,

    /** The page zoomed out until its width fits the view. */
    WIDTH,
}
