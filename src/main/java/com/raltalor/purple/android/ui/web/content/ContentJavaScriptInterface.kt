/*
 * Handles an `open` call from a WebView's JavaScript that carries a JSON request naming issues to
 * show. `open` parses the request and passes the ids to `filteredIssues`, which reads either the
 * remote issue service or local storage depending on the local-only flag and connectivity. Local
 * results are filtered by `loadFromDatabase`. The surviving issues are put back in request order,
 * and presenter and display extras plus a tracking config are built from them. The private
 * converters turn the requested initial issue, page and element into the kiosk's parameter types
 * before `kioskContext.openContent` is called.
 */
package com.raltalor.purple.android.ui.web.content

import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.JsonSyntaxException
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.extensions.isTestChannel
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo.InitialPageInfo.InitialElementInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.TrackingConfig
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.ActionBarConfigOverride
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import issues.Issue
import issues.StoreIssue
import trackingevents.IssueClosedEvent
import mu.KLogging
import contentapi.OpenContentRequest
import contentapi.ElementRequest
import contentapi.InitialPageRequest
import contentapi.InitialIssueRequest
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import app.content.storage.DownloadableIssueService
import java.util.Locale

class ContentJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val kioskContext: KioskContext,
    private val connectivityService: ConnectivityService,
    private val downloadableIssueService: DownloadableIssueService,
    private val trackingManager: TrackingManager
) :
    BaseJavaScriptInterface(webView, dispatcherProvider) {
    /**
     * Supplies the `logger` used throughout through KLogging, together with the error code and the
     * rules for tracking keys.
     */
    companion object :
            KLogging() {
        private val ERROR_NO_ISSUES_FOUND = "NO_ISSUES_FOUND"
        /**
         * `open` upper-cases each incoming optional key before comparing it with this list, so a
         * key sent as `issue_id` is rejected as well.
         */
        private val PROHIBITED_TRACKING_KEYS =
                listOf(
                        "ISSUE_ID",
                        "ISSUE_NAME",
                        "PUBLICATION_ID",
                        "PUBLICATION_NAME",
                        "PAGE_ID",
                        "PAGE_LABEL",
                        "PAGE_TITLE",
                        "PAGE_SECTION",
                        "PAGE_ALIAS",
                        "PAGE_NUMBER",
                        "PAGE_INDEX"
                )
        /**
         * Any upper-cased key starting with one of these is rejected too; for example
         * `property_color` becomes `PROPERTY_COLOR` and fails.
         */
        private val PROHIBITED_KEY_PREFIXES = listOf("PROPERTY_")
    }

    /**
     * Local-only requests read only storage. When connected, the remote service is asked, and any
     * failure other than OfflineException falls back to storage. When offline, stored issues are
     * used if any exist.
     */
    @Throws(OfflineException::class)
    private suspend fun filteredIssues(issueIds: List<String>,
                                       params: OpenContentRequest): List<Issue> {
        if (params.isLocalOnly) {
            return loadFromDatabase(issueIds)
        }

        return if (connectivityService.isConnected()) {
            try {
                downloadableIssueService.getIssues(issueIds)
            } catch (e: Exception) {
                // OfflineException is rethrown so the caller sees it instead of getting local
                // data.
                if (e is OfflineException) throw e
                logger.error(e) {
"Error getting issue details, falling back to local issues only: ${e.message}"
                }
                loadFromDatabase(issueIds)
            }
        } else {
            // Offline with no usable stored issue throws OfflineException, unless the second
            // connectivity check reports a connection, in which case the empty list is returned.
            loadFromDatabase(issueIds).takeIf { list -> list.isNotEmpty() || connectivityService.isConnected() }
                    ?: throw OfflineException()
        }
    }

    /**
     * Keeps request order and drops ids whose stored entry has no content packages; an issue must
     * also be available: nothing to buy (as previews), or owned. Any other type maps to null and is
     * skipped.
     */
    private suspend fun loadFromDatabase(issueIds: List<String>) = issueIds
            .mapNotNull {
                downloadableIssueService.getIssue(it)?.takeIf { issue ->
                    issue.packages.isNotEmpty() && issue is StoreIssue && (!issue.isPurchasable || issue.isOwned)
                }
            }

    /**
     * Maps each value one to one. The `when` has no else branch, so every ElementAlignment value
     * needs a branch here.
     */
    private fun toContentElementAlignment(
            alignment: ElementAlignment
    ): InitialElementInfo.ContentElementAlignment {
        return when (alignment) {
            ElementAlignment.TOP_LEFT -> InitialElementInfo.ContentElementAlignment.TOP_LEFT
            ElementAlignment.TOP_CENTER -> InitialElementInfo.ContentElementAlignment.TOP_CENTER
            ElementAlignment.TOP_RIGHT -> InitialElementInfo.ContentElementAlignment.TOP_RIGHT
            ElementAlignment.CENTER_LEFT -> InitialElementInfo.ContentElementAlignment.CENTER_LEFT
            ElementAlignment.CENTER_CENTER -> InitialElementInfo.ContentElementAlignment.CENTER_CENTER
            ElementAlignment.CENTER_RIGHT -> InitialElementInfo.ContentElementAlignment.CENTER_RIGHT
            ElementAlignment.BOTTOM_LEFT -> InitialElementInfo.ContentElementAlignment.BOTTOM_LEFT
            ElementAlignment.BOTTOM_CENTER -> InitialElementInfo.ContentElementAlignment.BOTTOM_CENTER
            ElementAlignment.BOTTOM_RIGHT -> InitialElementInfo.ContentElementAlignment.BOTTOM_RIGHT
        }
    }

    private fun toInitialElementInfo(
            element: ElementRequest
    ): InitialElementInfo {
        val validAliasOrId =
                requireStringParam(element.aliasOrId) { "No valid aliasOrId provided" }
        // A missing alignment defaults to TOP_LEFT.
        val alignment = element.alignment?.let { toContentElementAlignment(it) }
                ?: InitialElementInfo.ContentElementAlignment.TOP_LEFT
        return InitialElementInfo(validAliasOrId, alignment)
    }

    private fun toInitialIssueInfo(
            issue: InitialIssueRequest,
            availableIssuesId: List<String>
    ): InitialIssueInfo? {
        // Returns null when the id is null, blank or not among the ids that survived filtering, so
        // an initial issue that cannot be opened is dropped instead of passed on. The page is
        // converted only if one is given.
        return issue.issueId
                ?.takeIf { it.isNotBlank() }
                ?.takeIf { availableIssuesId.contains(it) }
                ?.let { validId ->
                    InitialIssueInfo(
                            validId,
                            issue.initialPage?.let { toInitialPageInfo(it) })
                }
    }

    private fun toInitialPageInfo(
            page: InitialPageRequest
    ): InitialIssueInfo.InitialPageInfo {
        // Id, alias and index are copied unchanged. Only the optional element is converted, which
        // also checks its aliasOrId.
        return InitialIssueInfo.InitialPageInfo(
                id = page.id,
                alias = page.alias,
                index = page.index,
                initialElement = page.element?.let { toInitialElementInfo(it) })
    }

    /**
     * Called from page JavaScript with a callback id and a JSON string. The work runs inside
     * launchWithCallback on `scope`, keyed by callbackId.
     */
    @JavascriptInterface
    fun open(callbackId: String, paramObject: String?) {
        launchWithCallback(scope, callbackId) {
            // Malformed JSON is logged and becomes null, which leaves requireParams to deal with
            // the null request.
            val openRequest = try {
                JavaScriptApiUtil.gson.fromJson(paramObject, OpenContentRequest::class.java)
            } catch (ex: JsonSyntaxException) {
                logger.error { "Could not parse $paramObject: ${ex.message}" }
                null
            }
            val params = openRequest.requireParams()
            val issueIds = params.issueIds.resolveIssueIdList { "issueIds" }

            val issues = filteredIssues(issueIds, params)

            // When nothing survives, an IssueClosedEvent is tracked for `collection/<id>`, using
            // the initial issue id or else the first requested id. Its optional parameters are
            // upper-cased, and null keys or values become empty strings, before the error is
            // thrown.
            if (issues.isEmpty()) {
                val tracking = params.initialIssue?.issueId ?: issueIds.first()
                val collection = "collection/$tracking"
                val trackingEvent = IssueClosedEvent(collection)
                params.tracking?.optionalParams?.forEach { (key, value) ->
                    trackingEvent.putParameter((key ?: "").uppercase(Locale.ROOT), value ?: "")
                }
                trackingManager.trackViewEvent(trackingEvent)
                throw JavascriptApiException(ERROR_NO_ISSUES_FOUND, "No issues left after filtering")
            }
            // Restores request order. If the request is [a, b, c] and b is dropped, the result is
            // [a, c], even when the service returned [c, a].
            val filteredIds = issues.map { it.id }
            val sortedIssueIds = issueIds.filter { it in filteredIds }

            // One test-channel issue is enough to select the channel presenter.
            val numChannelIssues = issues.count { it.isTestChannel() }
            val extras = Bundle().apply {
                putString("content_presenter", if (numChannelIssues > 0) "ChannelContentPresenter" else "KioskContentPresenter")
                // Without a display object the mode is EMBEDDED and no action-bar override is
                // added. With one, a missing mode also falls back to EMBEDDED, and the override
                // gets showActionBar and whether the mode is MODAL.
                if (params.display != null) {
                    val displayMode = params.display.mode ?: DisplayMode.EMBEDDED
                    putString("display_mode", displayMode.name)
                    val showActionBar = params.display.showActionBar
                    putParcelable(
                            "config_action_bar_override",
                            ActionBarConfigOverride(
                                    showActionBar,
                                    displayMode == DisplayMode.MODAL
                            )
                    )
                } else {
                    putString("display_mode", DisplayMode.EMBEDDED.name)
                }
            }

            // With caller-supplied tracking, keys are upper-cased and checked against the
            // prohibited lists, the type is required and upper-cased, and null values become empty
            // strings. Because mapKeys runs after upper-casing, keys that differ only by case
            // merge into one, and the later entry's value wins.
            val trackingConfig = when {
                params.tracking != null -> {
                    val originalParams = params.tracking.optionalParams ?: mapOf()
                    val optionalParams = originalParams.mapKeys { entry -> (entry.key ?: "").uppercase(Locale.ROOT) }
                    // Only the first offending key is named, and the whole request fails with
                    // ILLEGAL_ARGUMENTS.
                    val firstProhibitedKey = optionalParams.keys.firstOrNull { key ->
                        PROHIBITED_TRACKING_KEYS.contains(key) || PROHIBITED_KEY_PREFIXES.any { key.startsWith(it) }
                    }
                    if (firstProhibitedKey != null) {
                        throw JavascriptApiException(
                                "ILLEGAL_ARGUMENTS",
                                "tracking.optionalParams contained prohibited key '$firstProhibitedKey'"
                        )
                    }
                    TrackingConfig(
                            type = requireStringParam(params.tracking.type) {
                                "No valid tracking.type provided"
                            }.uppercase(Locale.ROOT),
                            optionalParams = optionalParams.mapValues {
                                it.value ?: ""
                            })
                }
                else -> {
                    // Without tracking, the type comes from the initial issue if it survived
                    // filtering, and otherwise from the first issue in request order. It is
                    // ARTICLE for a test-channel issue and ISSUE otherwise.
                    val requestedIssue = params.initialIssue?.issueId
                    val selectedIssue = if (requestedIssue in filteredIds) {
                        issues.first { it.id == requestedIssue }
                    } else {
                        issues.first { it.id == sortedIssueIds[0] }
                    }
                    val trackingEventType = when {
                        selectedIssue.isTestChannel() -> "ARTICLE"
                        else -> "ISSUE"
                    }
                    TrackingConfig(type = trackingEventType)
                }
            }
            // The initial issue is checked against sortedIssueIds, so one dropped by filtering
            // arrives as null. The extras carry the presenter and display choices made above.
            this@ContentJavaScriptInterface.kioskContext.openContent(OpenContentParams(
                    issueIds = sortedIssueIds,
                    initialIssue = params.initialIssue?.let { toInitialIssueInfo(it, sortedIssueIds) },
                    tracking = trackingConfig
            ), extras)
        }
    }
}
