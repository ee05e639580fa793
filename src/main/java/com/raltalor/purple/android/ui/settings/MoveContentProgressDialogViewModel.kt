/*
 * Moves every content package that is not already on the target storage, one at a time. It
 * publishes a ContentProgress before each move and a finished state at the end. The
 * ContentProgress type is shared with the delete flow, and issueName supplies the label: the
 * issue's name, or else the raw package id.
 */
package com.raltalor.purple.android.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.storage.DownloadableIssueService
import app.content.storage.StorageManager
import com.raltalor.purple.android.content.manager.database.ContentPackage
import issues.IssueContentIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** How far moving or deleting the downloaded content is: [done] of [total], the issue at hand. */
data class ContentProgress(val done: Int = 0, val total: Int = 0, val current: String? = null, val finished: Boolean = false)

/**
 * Moves every downloaded content package to the chosen storage, one after another.
 */
class MoveContentProgressDialogViewModel(
    private val contentStorage: StorageManager,
    private val downloadableIssueService: DownloadableIssueService
) : ViewModel() {

    private val state = MutableStateFlow(ContentProgress())
    val progress: StateFlow<ContentProgress> = state

    private var job: Job? = null

    fun start(storageId: String) {
        // Only the first call runs; the storageId of any later call is ignored.
        if (job != null) return
        job = viewModelScope.launch {
            val storage = contentStorage.findStorage(storageId)
            // Packages already on the target are skipped and not counted. With 5 packages of which
            // 2 are already on the target, progress runs from 0/3 to 3/3.
            val packages = contentStorage.getPackages().filter { it.storageId != storage.id }
            packages.forEachIndexed { index, contentPackage ->
                state.value = ContentProgress(index, packages.size, issueName(downloadableIssueService, contentPackage))
                contentStorage.movePackage(contentPackage.id, storage)
            }
            state.value = ContentProgress(packages.size, packages.size, null, true)
        }
    }
}

/**
 * Looks up the issue for the package's content id; when there is none, the package id itself
 * becomes the label.
 */
internal suspend fun issueName(service: DownloadableIssueService, contentPackage: ContentPackage): String =
    service.getIssue(IssueContentIds.toIssueId(contentPackage.id))?.name ?: contentPackage.id
