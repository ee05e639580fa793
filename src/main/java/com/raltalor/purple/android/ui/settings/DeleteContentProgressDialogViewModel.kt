/*
 * Walks the stored content packages once and deletes each one, publishing a ContentProgress before
 * every package and a finished state at the end. A package whose id maps to a known issue is
 * deleted through the kiosk manager, and any other package is deleted straight from storage. The
 * work runs in viewModelScope, so it stops only when the view model is cleared.
 */
package com.raltalor.purple.android.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.storage.DownloadableIssueService
import app.content.storage.StorageManager
import com.raltalor.purple.android.kiosk.KioskManager
import issues.IssueContentIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Deletes all downloaded content: a known issue through the kiosk manager (which updates its
 * state), other packages straight from the content storage.
 */
class DeleteContentProgressDialogViewModel(
    private val kioskManager: KioskManager,
    private val contentStorage: StorageManager,
    private val downloadableIssueService: DownloadableIssueService
) : ViewModel() {

    private val state = MutableStateFlow(ContentProgress())
    val progress: StateFlow<ContentProgress> = state

    private var job: Job? = null

    fun start() {
        // Only the first call starts the work; later calls reuse the running or completed job.
        if (job != null) return
        job = viewModelScope.launch {
            val packages = contentStorage.getPackages()
            packages.forEachIndexed { index, contentPackage ->
                val issue = downloadableIssueService.getIssue(IssueContentIds.toIssueId(contentPackage.id))
                // done counts the packages already handled. With 3 packages the states read 0/3,
                // 1/3 and 2/3, and the last line then writes 3/3 finished. The label falls back to
                // the package id when no issue is found.
                state.value = ContentProgress(index, packages.size, issue?.name ?: contentPackage.id)
                if (issue != null) {
                    kioskManager.deleteIssue(issue, true)
                } else {
                    contentStorage.delete(contentPackage.id)
                }
            }
            state.value = ContentProgress(packages.size, packages.size, null, true)
        }
    }
}
