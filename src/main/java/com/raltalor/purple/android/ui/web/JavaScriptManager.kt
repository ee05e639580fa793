/*
 * Each readRawResource call opens the raw resource, reads it whole as UTF-8 text and closes it
 * through use.
 */
package com.raltalor.purple.android.ui.web

import android.content.Context

/**
 * Reads the scripts the web view runs in its pages from raw resources.
 */
class JavaScriptManager(private val context: Context) {

    fun readRawResource(id: Int): String =
        context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}
