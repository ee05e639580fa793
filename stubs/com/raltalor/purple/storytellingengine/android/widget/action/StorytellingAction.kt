/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere. Only what the app calls is here: an action a page raises
 * for the host app, handed on to StorytellingActionListener.onStorytellingAction.
 */
package com.raltalor.purple.storytellingengine.android.widget.action

interface StorytellingAction
