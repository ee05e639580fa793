package com.raltalor.purple.android

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.DynamicResourcesActionUrlParser
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.commons.utils.ProgressTimeLatch
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.extensions.isTestChannel
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.splash.SplashNavigationDirections
import com.raltalor.purple.android.ui.web.DisplayMode
import dispatchers.DispatcherProvider
import fragments.showIfAbsent
import app.issuecontent.IssueBundles
import app.issuecontent.IssueDownloadController
import issues.Issue
import issues.StoreIssue
import app.content.storage.DownloadableIssueService
import kioskconfig.KioskConfigurationManager
import mu.KLogging
import progress.ProgressDialogFragment
import resources.NavGraphDirections
import com.raltalor.purple.android.R.string as Strings
import trackingevents.IssueClosedEvent
import urlpatterns.ActionUrlPatterns.DYNAMIC_RESOURCE
import urlpatterns.ActionUrlPatterns.EXTERNAL_ID_URL
import urlpatterns.ActionUrlPatterns.ISSUE_ALIAS
import urlpatterns.ActionUrlPatterns.ISSUE_URL
import urlpatterns.ActionUrlPatterns.LIBRARY
import urlpatterns.ActionUrlPatterns.LOGIN
import urlpatterns.ActionUrlPatterns.ONBOARDING
import urlpatterns.ActionUrlPatterns.OPEN_ISSUE_PAGE
import urlpatterns.ActionUrlPatterns.SHOW_UPDATE
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * issueCleanupManager is used only to cancel pending downloads of an issue just before that issue
 * is opened.
 */
class NavigationActionUrlHandler(
    private val mainActivity: MainActivity,
    private val actionUrlManager: ActionUrlManager,
    private val configurationManager: ConfigSource,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val downloadableIssueService: DownloadableIssueService,
    private val trackingManager: TrackingManager,
    private val issueCleanupManager: IssueDownloadController,
    private val dispatcherProvider: DispatcherProvider,
) : ActionUrlHandler {

    /**
     * The activity's navigation controller is read on first use, not while this object is being
     * constructed.
     */
    private val navController: NavController by lazy {
        mainActivity.navController
    }

    init {
        // Registration follows the activity's start and stop, so the manager reaches this handler
        // only while the activity is started.
        mainActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                actionUrlManager.addActionUrlHandler(this@NavigationActionUrlHandler)
            }

            override fun onStop(owner: LifecycleOwner) {
                actionUrlManager.removeActionUrlHandler(this@NavigationActionUrlHandler)
            }
        })
        // The collector runs in the activity's lifecycle scope. Its first emission is dropped
        // because the field initializer has already built the initial list.
        mainActivity.lifecycleScope.launch {
            kioskConfigurationManager.configChanges()
                .drop(1)
                .collect {
                    // The list is rebuilt from the current config, so turning login on adds LOGIN
                    // and turning it off removes it.
                    supportedActionUrls.value = createSupportedActionUrlPatterns()
                }
        }
    }

    private suspend fun handleOpenIssueByExternalId(
        actionUri: Uri,
        matcher: Matcher,
    ): Boolean {
        // The first capture group is percent-decoded, so "abc%20x" becomes "abc x". This handler
        // returns true whether or not the issue is found.
        val externalIssueId = Uri.decode(matcher.group(1))
        openIssueByExternalId(externalIssueId, actionUri)
        return true
    }

    private fun navigateToStartPage(): Boolean {
        return navController.navigate(
            mainActivity,
            NavGraphDirections.libraryDirections()
        )
    }

    private fun navigateToStore() {
        navController.navigate(
            mainActivity,
            NavGraphDirections.storeDirections()
        )
    }

    private fun navigateToHome() {
        navController.navigate(
            NavGraphDirections.homeDirections()
        )
    }

    /**
     * A local lookup that throws or returns null falls through to the remote load. A remote
     * exception is logged and gives null. The whole block runs inside the progress dialog wrapper.
     */
    private suspend fun loadIssueWithProgressDialog(
        local: suspend () -> Issue?,
        remote: suspend () -> Issue?
    ) = withProgressDialog {
        local.runCatching {
            this()
        }.getOrNull()?.let {
            return@withProgressDialog it
        }

        remote.runCatching {
            this()
        }.getOrElse {
            logger.error(it) { "Error loading remote issue: ${it.message}" }
            null
        }
    }

    private suspend fun openIssue(baseIssue: Issue, jumpToElementUri: Uri?): Boolean {
        // A store issue that can be bought but is not owned goes to the store instead of opening,
        // and this returns false.
        if (baseIssue is StoreIssue && baseIssue.isPurchasable && !baseIssue.isOwned) {
            navigateToStore()
            return false
        }

        val bundle = IssueBundles.createPresenterBundle(baseIssue)
        // A deep link is parsed only when a jump URI was given; otherwise the issue opens with no
        // initial page info.
        val initialIssueDeeplinkInfo =
            jumpToElementUri?.let { KioskDeepLinkParser.parse(it) }

        // Tracking type is "ARTICLE" for test-channel issues and "ISSUE" for all others.
        val params = OpenContentParams(
            issueIds = listOf(baseIssue.id),
            initialIssue = OpenContentParams.InitialIssueInfo(
                issueId = baseIssue.id,
                initialPage = initialIssueDeeplinkInfo
            ),
            tracking = OpenContentParams.TrackingConfig(
                type = if (baseIssue.isTestChannel()) "ARTICLE" else "ISSUE"
            )
        )
        // Any pending download of the issue is cancelled before the content is opened.
        params.issueIds.forEach { id -> issueCleanupManager.cancelDownload(id) }
        mainActivity.openContent(params, bundle)
        return true
    }

    private suspend fun openIssueByAlias(issueAlias: String, jumpToElementUri: Uri?): Boolean {
        val baseIssue = loadIssueWithProgressDialog(
            { downloadableIssueService.getIssueByAlias(issueAlias) },
            { downloadableIssueService.loadIssueByAlias(issueAlias) },
        )
        // Returns true once an issue is found, even when openIssue sent the user to the store
        // instead.
        baseIssue?.let {
            openIssue(it, jumpToElementUri)
            return true
        }
        logger.warn {
            "Issue with alias '$issueAlias' could not be found for opening."
        }
        // The not-found event carries the id with an "alias/" prefix, so it can be told apart from
        // plain ids and external ids.
        trackOpenIssue("alias/$issueAlias")
        navigateToHome()
        return false
    }

    private suspend fun openIssueByExternalId(externalIssueId: String, jumpToElementUri: Uri?): Boolean {
        val baseIssue = loadIssueWithProgressDialog(
            { downloadableIssueService.getIssueByExternalId(externalIssueId) },
            { downloadableIssueService.loadIssueByExternalId(externalIssueId) },
        )
        if (baseIssue == null) {
            logger.warn {
                "Issue with external id '$externalIssueId' could not be found for opening."
            }
            trackOpenIssue("external_id/$externalIssueId")
            // The fallback comes from the jump URI's query. For example,
            // ?fallback_url=X&target=_blank opens X outside the app in a new task, and any other
            // target opens X in an in-app web window.
            val fallbackUrl = jumpToElementUri?.getQueryParameter("fallback_url")
            if (!fallbackUrl.isNullOrBlank()) {
                when (jumpToElementUri?.getQueryParameter("target")) {
                    "_blank" -> {
                        ActivityUtils.openUrl(
                            mainActivity,
                            fallbackUrl,
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    }

                    else -> {
                        val directions = NavGraphDirections.webDirections(
                            url = fallbackUrl,
                            title = "",
                            titleBar = true,
                            appLogo = false,
                            statusBar = true,
                            controls = true,
                            hideToolbar = false,
                            openInWindow = true,
                        )
                        navController.navigate(mainActivity, directions)
                    }
                }
            } else {
                navigateToHome()
            }
            // Unlike the alias and id paths, a missing external id still returns true.
            return true
        }
        openIssue(baseIssue, jumpToElementUri)
        return true
    }

    private suspend fun openIssueById(issueId: String, jumpToElementUri: Uri?): Boolean {
        // The local lookup asks for a one-element id list and takes the first result, or null if
        // there is none.
        val baseIssue = loadIssueWithProgressDialog(
            { downloadableIssueService.getIssuesByIds(listOf(issueId)).firstOrNull() }
        ) {
            downloadableIssueService.loadIssueById(issueId)
        }
        baseIssue?.let {
            openIssue(
                baseIssue = it,
                jumpToElementUri = jumpToElementUri
            )
            return true
        }
        logger.warn { "Issue with id '$issueId' could not be found for opening." }
        // Not-found events for plain ids carry the bare id, with no prefix.
        trackOpenIssue(issueId)
        navigateToHome()
        return false
    }

    /**
     * The list of [Pattern]s of Action URLs that are handled in Kiosk.
     */
    private fun createSupportedActionUrlPatterns(): List<Pattern> {
        // LOGIN is listed only while login is enabled in the kiosk configuration.
        return buildList {
            add(SHOW_UPDATE)
            add(DYNAMIC_RESOURCE)
            add(ONBOARDING)
            add(LIBRARY)
            if (kioskConfigurationManager.isLoginEnabled()) {
                add(LOGIN)
            }
        }
    }

    /**
     * This starts as the list for the current config. The collector in init replaces it on later
     * config changes.
     */
    override val supportedActionUrls = MutableStateFlow(createSupportedActionUrlPatterns())

    /**
     * All work here runs on the main dispatcher, because it navigates and touches fragments.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean =
        withContext(dispatcherProvider.main) {
            val actionUri = actionUrl.actionUri
            val actionUriString = actionUri.toString()
            // These two matchers are built before the checks because their handlers read capture
            // groups from them after matches() succeeds.
            val externalIdMatcher = EXTERNAL_ID_URL.matcher(actionUriString)
            val openIssueMatcher = ISSUE_URL.matcher(actionUriString)
            // Order matters: the first matching pattern wins, so a URL that fits both the
            // external-id and issue patterns takes the external-id path.
            when {
                // A URL that matches no pattern returns false.
                SHOW_UPDATE.matcher(actionUriString).matches() -> shouldShowUpdate()
                DYNAMIC_RESOURCE.matcher(actionUriString).matches() -> {
                    openDynamicResource(actionUrl, actionUri)
                }

                ONBOARDING.matcher(actionUriString).matches() -> shouldShowOnboarding()
                externalIdMatcher.matches() -> handleOpenIssueByExternalId(actionUri, externalIdMatcher)
                openIssueMatcher.matches() -> handleOpenIssue(actionUri, openIssueMatcher)
                LOGIN.matcher(actionUriString).matches() -> shouldShowLogin()
                LIBRARY.matcher(actionUriString).matches() -> navigateToStartPage()
                else -> false
            }
        }

    /**
     * Failed issue opens are reported as a view event built from IssueClosedEvent with the given
     * identifier.
     */
    private fun trackOpenIssue(issueId: String) {
        trackingManager.trackViewEvent(IssueClosedEvent(issueId))
    }

    private suspend fun <T> withProgressDialog(block: suspend (ProgressTimeLatch) -> T): T {
        // Each call gets a random progress id, so separate loads do not share a dialog instance
        // id.
        val progressLatch = createDelayProgress(UUID.randomUUID().toString())
        // The latch is set visible before the block runs and hidden in finally, so an exception or
        // cancellation still hides it.
        progressLatch.setProgressVisible(true)
        try {
            return block(progressLatch)
        } finally {
            progressLatch.setProgressVisible(false)
        }
    }

    /**
     * The latch is created on the main dispatcher because its callback works with the activity's
     * fragment manager.
     */
    private suspend fun createDelayProgress(progressId: String): ProgressTimeLatch =
        withContext(dispatcherProvider.main) {
            val fragmentManager = mainActivity.supportFragmentManager
            ProgressTimeLatch(
                400L,
                0L,
                { showProgress ->
                    logger.warn { "showProgress: $showProgress" }
                    if (showProgress) {
                        // The dialog is looked up by tag, so a dialog that is already showing is
                        // not added again.
                        showIfAbsent(fragmentManager, ProgressDialogFragment.TAG) {
                            ProgressDialogFragment.newInstance(
                                progressId = progressId,
                                title = Strings.progress_dialog_title,
                                description = Strings.progress_dialog_description
                            )
                        }
                    } else {
                        // Hiding finds the dialog by the same tag; nothing happens if it is absent
                        // or of another type.
                        val fragment = fragmentManager.findFragmentByTag(ProgressDialogFragment.TAG)
                        (fragment as? ProgressDialogFragment)?.dismissProgress()
                    }
                }
            )
        }

    private fun openDynamicResource(actionUrl: ActionUrl, actionUri: Uri): Boolean {
        val params = DynamicResourcesActionUrlParser.parse(actionUrl)
        val resourcePath = params.path
        val title = params.title
        val displayMode = params.displayMode
        val titleBar = params.titleBar
        val appLogo = params.appLogo
        val controls = params.controls
        val statusBar = params.statusBar

        val url = Uri
            .Builder()
            .scheme("resource")
            .authority("dynamic")
            .encodedPath(Uri.encode(resourcePath, "/"))
            .encodedQuery(actionUri.encodedQuery)
            .encodedFragment(actionUri.encodedFragment)
            .build()
            .toString()
        // Both display modes pass the same arguments. MODAL also sets openInWindow to true and
        // hideToolbar to false.
        val directions = when (displayMode) {
            DisplayMode.EMBEDDED -> {
                NavGraphDirections.webDirections(
                    url = url,
                    originalUrl = actionUri.toString(),
                    title = title,
                    titleBar = titleBar,
                    appLogo = appLogo,
                    statusBar = statusBar,
                    controls = controls
                )
            }
            DisplayMode.MODAL -> {
                NavGraphDirections.webDirections(
                    url = url,
                    originalUrl = actionUri.toString(),
                    title = title,
                    titleBar = titleBar,
                    appLogo = appLogo,
                    statusBar = statusBar,
                    controls = controls,
                    openInWindow = true,
                    hideToolbar = false
                )
            }
        }
        return navController.navigate(mainActivity, directions)
    }

    /**
     * The update screen opens only when tracking is enabled and productName is non-blank. A null
     * productName counts as empty, so this returns false.
     */
    private fun shouldShowUpdate(): Boolean {
        return when {
            configurationManager.isTrackingEnabled && configurationManager.productName
                .orEmpty().isNotBlank() -> {
                navController.navigate(mainActivity, NavGraphDirections.updateDirections(true))
            }

            else -> {
                false
            }
        }
    }

    /**
     * Login is checked again here because handleActionUrl tests the LOGIN pattern whether or not
     * it is in the published list.
     */
    private fun shouldShowLogin(): Boolean {
        return when {
            kioskConfigurationManager.isLoginEnabled() -> {
                navController.navigate(
                    mainActivity,
                    NavGraphDirections.loginDirections(LoginMode.MANUAL_LOGIN)
                )
            }

            else -> {
                false
            }
        }
    }

    /**
     * Onboarding is opened in manual mode, and the result is whatever navigate returns.
     */
    private fun shouldShowOnboarding(): Boolean {
        return navController.navigate(mainActivity, SplashNavigationDirections.toOnboarding(manualMode = true))
    }

    /**
     * Picks the issue segment and the jump URI, then decides between opening by alias, the
     * "current" case and opening by id.
     */
    private suspend fun handleOpenIssue(actionUri: Uri, openIssueMatcher: Matcher): Boolean {
        val openIssuePageMatcher = OPEN_ISSUE_PAGE.matcher(actionUri.toString())
        val issueAlias: String?
        var uri: Uri? = null
        // A page URL always keeps the full URI as its jump target. A plain issue URL keeps it only
        // when the URI has a non-blank fragment.
        if (openIssuePageMatcher.matches()) {
            issueAlias = openIssuePageMatcher.group(1)
            uri = actionUri
        } else {
            issueAlias = openIssueMatcher.group(1)
            val uriFragment = actionUri.fragment
            if (!uriFragment.isNullOrBlank()) {
                uri = actionUri
            }
        }
        // A null segment is matched as "", so it never reaches the alias branch with null.
        val aliasMatcher = ISSUE_ALIAS.matcher(issueAlias ?: "")
        return if (aliasMatcher.matches()) {
            val openActionUrlAlias = aliasMatcher.group(1)
            val decodedAlias = Uri.decode(openActionUrlAlias)
            // The alias branch returns true whether or not the alias is found.
            openIssueByAlias(decodedAlias, uri)
            true
        } else if (issueAlias == "current") {
            false
        } else {
            // The id path gets the full action URI rather than the fragment-filtered one, and the
            // id is "" when the segment was null.
            openIssueById(issueAlias ?: "", actionUri)
        }
    }

    /**
     * The companion object supplies the logger used throughout the class.
     */
    companion object : KLogging()
}
