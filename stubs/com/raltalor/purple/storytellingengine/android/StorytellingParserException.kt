/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere: the error of a page document that cannot be read.
 */
package com.raltalor.purple.storytellingengine.android

/** A page's document is empty or cannot be read. */
class StorytellingParserException(message: String, cause: Throwable? = null) : Exception(message, cause)
