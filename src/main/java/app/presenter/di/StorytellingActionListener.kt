/*
 * Callback interface for storytelling events: reading finished, engine actions, page changes,
 * closing, and purchase-state changes that carry the new flag.
 */
package app.presenter.di

import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction

interface StorytellingActionListener {
    fun onReadingFinished()

    fun onStorytellingAction(storytellingAction: StorytellingAction)

    fun onPageChanged()

    fun onClose()

    fun onPurchaseChanged(purchased: Boolean)
}
