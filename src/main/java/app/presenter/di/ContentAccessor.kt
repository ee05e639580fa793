/*
 * Interface that exposes a ContentPresenter plus suspending loaders for content, the current
 * issue, and a cover bitmap that may be null.
 */
package app.presenter.di

import android.graphics.Bitmap
import issues.Issue
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.presenter.ContentPresenter

interface ContentAccessor {

    val presenter: ContentPresenter

    suspend fun loadContent(): Content

    suspend fun loadCurrentIssue(): Issue

    suspend fun loadCoverBitmap(): Bitmap?
}
