package com.raltalor.purple.android.ui.web

/**
 * The [ContentJavaScriptInterfaceFactory] under the name the component (AppComponents) gives it: it creates the
 * `_content` bridges of the issue pages' web views.
 */
interface ContextJavaScriptInterfaceFactory : ContentJavaScriptInterfaceFactory
