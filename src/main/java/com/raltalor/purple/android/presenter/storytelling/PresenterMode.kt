/*
 * Enumerates two presenter modes, one for issues and one for articles.
 */
package com.raltalor.purple.android.presenter.storytelling

enum class PresenterMode {
    ISSUES,

    ARTICLES
}
