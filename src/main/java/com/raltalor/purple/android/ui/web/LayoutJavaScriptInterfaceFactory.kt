package com.raltalor.purple.android.ui.web

/**
 * The [ShareJavaScriptInterfaceFactory] under the name the component (AppComponents) gives it: it creates the `_share`
 * bridges of the issue pages' web views.
 */
interface LayoutJavaScriptInterfaceFactory : ShareJavaScriptInterfaceFactory
