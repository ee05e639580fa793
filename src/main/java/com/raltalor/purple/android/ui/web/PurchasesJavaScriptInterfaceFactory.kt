package com.raltalor.purple.android.ui.web

/**
 * The [StoreJavaScriptInterfaceFactory] under the name the component (AppComponents) gives it: it creates the `_store`
 * bridges of the issue pages' web views.
 */
interface PurchasesJavaScriptInterfaceFactory : StoreJavaScriptInterfaceFactory
