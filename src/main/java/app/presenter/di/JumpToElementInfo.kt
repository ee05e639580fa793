package app.presenter.di

/** A jump to the element [elementId] of a page ([pageId]: the page's id, null: the page shown). */
class JumpToElementInfo(val elementId: String, val pageId: String?)
