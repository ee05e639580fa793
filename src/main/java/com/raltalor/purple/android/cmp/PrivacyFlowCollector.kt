/*
 * Turns the states of a consent screen flow into UI actions. Content views are shown inside a
 * container, while Closed, Dismissed or an error dismisses the owning dialog fragment.
 */
package com.raltalor.purple.android.cmp

import android.view.View
import android.view.ViewGroup

import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.consent.ConsentScreenState

import kotlinx.coroutines.flow.FlowCollector

internal class PrivacyFlowCollector(
    private val container: ViewGroup,
    private val dialogFragment: PrivacyManagerDialogFragment,
) : FlowCollector<ConsentScreenState> {

    override suspend fun emit(value: ConsentScreenState) {
        handleConsentState(value)
    }

    fun handleConsentState(state: ConsentScreenState) {
        when (state) {
            is ConsentScreenState.Content -> handleContent(state.view)
            ConsentScreenState.Closed -> closePrivacySettings()
            is ConsentScreenState.Error -> handleError(state)
            ConsentScreenState.Dismissed -> closePrivacySettings()
        }
    }

    /**
     * Clears earlier content first, so only the newest view is shown, stretched to fill the
     * container.
     */
    private fun handleContent(view: View) {
        container.removeAllViews()
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The error is logged before dismissing, so a failed screen does not stay open empty.
     */
    private fun handleError(errorState: ConsentScreenState.Error) {
        CrashReportManager.logException("Error showing privacy manager", errorState.throwable)
        closePrivacySettings()
    }

    private fun closePrivacySettings() {
        dialogFragment.dismiss()
    }
}
