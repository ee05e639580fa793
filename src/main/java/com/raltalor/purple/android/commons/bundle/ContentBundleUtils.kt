package com.raltalor.purple.android.commons.bundle

import java.util.Locale

object ContentBundleUtils {

    /**
     * The title in the device language, else the one without a language, else the first.
     */
    @JvmStatic
    fun getLocalizedTitle(titles: List<LocalizedTitle>): String? {
        val language = Locale.getDefault().language
        return (titles.firstOrNull { it.lang.equals(language, ignoreCase = true) }
            ?: titles.firstOrNull { it.lang.isNullOrEmpty() }
            ?: titles.firstOrNull())?.text
    }
}
