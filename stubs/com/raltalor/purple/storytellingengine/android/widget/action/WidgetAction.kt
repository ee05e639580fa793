/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere. Only what the app reads is here: a link followed on a page.
 */
package com.raltalor.purple.storytellingengine.android.widget.action

/**
 * A link the reader followed on a page. A link into the content is followed by the engine
 * itself; any other ([isHostAction]) is left to the host app.
 */
class WidgetAction(val url: String, val isHostAction: Boolean) : StorytellingAction
