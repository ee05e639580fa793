/*
 * Provider functions that return the given presenter context unchanged, read a PresenterMode from
 * a storytelling presenter, and look up a presenter by name.
 */
package app.presenter.di

import navigation.PresenterManager
import app.presenter.PresenterContext
import app.purple.PurplePresenterContext
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.presenter.storytelling.PresenterMode
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentPresenter

class PresenterModule {
    fun providePresenterContext(purplePresenterContext: PurplePresenterContext): PresenterContext {
        return purplePresenterContext
    }

    fun providePresenterMode(contentPresenter: ContentPresenter): PresenterMode {
        // The cast throws ClassCastException unless the presenter is a
        // StorytellingContentPresenter, and it smart-casts the value so the next line can read
        // presenterMode.
        contentPresenter as StorytellingContentPresenter
        return contentPresenter.presenterMode
    }

    fun findPresenter(name: String, presenterManager: PresenterManager): ContentPresenter {
        // A null result from getPresenter becomes an IllegalStateException here, so callers never
        // receive a null presenter.
        return checkNotNull(presenterManager.getPresenter(name))
    }
}
