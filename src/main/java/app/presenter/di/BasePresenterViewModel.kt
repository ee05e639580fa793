/*
 * Declares an abstract BaseContentFragment subclass that adds no members.
 */
package app.presenter.di

import fragments.BaseContentFragment

abstract class BasePresenterViewModel : BaseContentFragment()
