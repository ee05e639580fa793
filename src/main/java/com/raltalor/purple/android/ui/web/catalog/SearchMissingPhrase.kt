/*
 * Zero-argument function object that yields a fixed error message about an invalid search phrase.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object SearchMissingPhrase : () -> String {

    override fun invoke(): String {
        return "No valid search phrase provided"
    }
}
