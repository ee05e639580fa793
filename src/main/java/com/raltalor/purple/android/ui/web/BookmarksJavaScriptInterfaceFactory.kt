package com.raltalor.purple.android.ui.web

/**
 * The [BookmarkJavaScriptInterfaceFactory] under the name the component (AppComponents) gives it: it creates the `_bookmark`
 * bridges of the issue pages' web views.
 */
interface BookmarksJavaScriptInterfaceFactory : BookmarkJavaScriptInterfaceFactory
