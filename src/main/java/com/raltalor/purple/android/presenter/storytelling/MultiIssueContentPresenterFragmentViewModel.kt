/*
 * Loads every issue listed in the open-content parameters once, when the view model is created,
 * and publishes the result as a read-only state flow. The state starts as loading. It then becomes
 * either the loaded issues together with the initial issue id, or an error that carries the thrown
 * exception.
 */
package com.raltalor.purple.android.presenter.storytelling

import androidx.lifecycle.viewModelScope
import com.raltalor.purple.android.BaseViewModel
import com.raltalor.purple.android.kiosk.OpenContentParams
import app.content.storage.DownloadableIssueService
import issues.Issue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

open class MultiIssueContentPresenterFragmentViewModel(private val downloadableIssueService: DownloadableIssueService, private val openContentParams: OpenContentParams) : BaseViewModel() {
    private val mutableState = MutableStateFlow<UiState>(UiState.LoadingState)
    val uiState = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                // Ids for which the service returns null are dropped, so the list can be shorter
                // than the id list. Any exception aborts the whole load.
                val loaded = openContentParams.issueIds.mapNotNull {
                    downloadableIssueService.getIssue(it)
                }
                mutableState.value = UiState.Loaded(loaded, openContentParams.initialIssue?.issueId)
            } catch (e: Exception) {
                mutableState.value = UiState.Error(e)
            }
        }
    }

    sealed class UiState {
        object IdleState : UiState()
        object LoadingState : UiState()
        data class Loaded(val issues: List<Issue>,
                          val initialIssueId: String? = null) : UiState()

        data class Error(val throwable: Throwable) : UiState()
    }
}
