/*
 * Event that carries the newly selected index, and data-class equality compares only that index.
 */
package app.presenter.di

data class OnIssueChangedEvent(val selectedIndex: Int)
