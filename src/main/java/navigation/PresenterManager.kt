/*
 * Registry of content presenters; getPresenter returns null when no presenter matches the name.
 */
package navigation

import com.raltalor.purple.android.presenter.ContentPresenter

/**
 * The registry of the content presenters: a presenter is looked
 * up by its type name, e.g. `KioskContentPresenter`.
 */
interface PresenterManager {

    fun getPresenter(name: String): ContentPresenter?

    fun registerPresenter(presenter: ContentPresenter)
}
