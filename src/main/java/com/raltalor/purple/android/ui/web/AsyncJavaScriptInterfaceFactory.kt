package com.raltalor.purple.android.ui.web

/**
 * The [StateJavaScriptInterfaceFactory] under the name the component (AppComponents) gives it: it creates the `_state`
 * bridges of the issue pages' web views.
 */
interface AsyncJavaScriptInterfaceFactory : StateJavaScriptInterfaceFactory
