package com.raltalor.purple.android.presenter

import android.app.Application

/**
 * A presenter that shows content (issues or articles); registered and looked up by its type name.
 */
abstract class ContentPresenter(protected val application: Application) {

    /** The presenter's type name, e.g. `KioskContentPresenter`. */
    val typeName: String get() = javaClass.simpleName
}
