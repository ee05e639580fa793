package com.raltalor.purple.android.ui.web

/**
 * The [IssueJavaScriptInterfaceFactoryFactory] under the name the component (AppComponents) gives
 * it: it creates the `_issue` bridges of the issue pages' web views.
 */
interface UtilJavaScriptInterfaceFactory : IssueJavaScriptInterfaceFactoryFactory
