package app.presenter.di

import app.ui.BaseContentFragment

/**
 * Despite the name, this is a fragment base type, since it extends BaseContentFragment.
 */
abstract class BasePresenterViewModel : BaseContentFragment()
