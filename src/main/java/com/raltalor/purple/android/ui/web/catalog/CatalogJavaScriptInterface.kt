/*
 * Connects a WebView page to the native catalog, download and entitlement managers. Each exposed
 * method parses its JSON params string, resolves the required fields, and runs its work inside
 * launchExtendedCallback or launchExtendedUnitCallback under the given callbackId. A thrown
 * JavascriptApiException carries an error code such as NOT_FOUND or NETWORK. Listener methods keep
 * long-running flow jobs in eventSubscriptions under a string key, and the matching remove method
 * rebuilds that same key to cancel them. Download methods check connectivity, fetch issues without
 * cache, sort them by content and purchase state, save them through the repository, and then pass
 * the saved copies to issueContentManager.
 */
package com.raltalor.purple.android.ui.web.catalog

import account.AccountService
import android.system.ErrnoException
import android.system.OsConstants
import android.webkit.JavascriptInterface
import android.webkit.WebView
import mu.KLogging
import app.catalog.model.CatalogIssueState
import catalogmodel.toIssueState
import catalogparams.DeleteIssueResult
import catalogparams.DeleteIssuesParams
import catalogparams.DeleteIssuesResult
import catalogparams.IssueIdParams
import app.catalog.params.IssueStateListenerParams
import catalogparams.IssueVersionsParams
import app.catalog.params.PauseDownloadsParams
import catalogparams.ProductParams
import app.catalog.params.SearchParams
import app.catalog.params.StartDownloadResult
import app.catalog.params.StartDownloadsParams
import catalogparams.StartDownloadsResult
import catalogparams.SyncParams
import catalogtypes.Issue
import catalogtypes.IssuePreview
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue as StoredIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssue as StoredPreviewIssue
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.ktx.throttleLatest
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.manager.unwrapCause
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import issues.Issue as BaseIssue
import issues.IssueContentIds
import app.issuecontent.IssueDownloadController as IssueCleanupManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The internal repositories and managers are visible outside the class within the module, and
 * loaders such as loadIssues, loadPublications and searchCatalog receive this instance as an
 * argument.
 */
class CatalogJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    internal val catalogRepository: GraphQLCatalogRepository,
    internal val kioskManager: KioskManager,
    internal val issueContentManager: IssueContentManager,
    private val kioskPurchasesManager: KioskPurchasesManager,
    private val subscriptionCodesManager: SubscriptionCodesManager,
    private val entitlementManager: EntitlementManager,
    private val issueCleanupManager: IssueCleanupManager,
    private val connectivityService: ConnectivityService,
    private val accountService: AccountService
) :
    BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Exposes the base class's dispatcherProvider under an internal name; it is read on every
     * access rather than stored again.
     */
    internal val dispatchers: DispatcherProvider get() = dispatcherProvider

    /**
     * Builds the content ids from the publication id and issue id, reads the content state for the
     * stored version, and converts it into a page-facing state keyed by the issue id.
     */
    internal suspend fun fetchIssueState(issue: StoredIssue): CatalogIssueState {
        return issueContentManager.getContentState(IssueContentIds.create(issue.publicationId, issue.id), issue.version).toIssueState(issue.id)
    }

    /**
     * Same lookup as fetchIssueState, but for a stored preview issue, using the preview's own ids
     * and version.
     */
    internal suspend fun fetchPreviewIssueState(issue: StoredPreviewIssue): CatalogIssueState {
        return issueContentManager.getContentState(IssueContentIds.create(issue.publicationId, issue.id), issue.version).toIssueState(issue.id)
    }

    /**
     * Notifies the page whenever the login state, purchases, subscription codes or accounts change.
     */
    @JavascriptInterface
    fun addInvalidationListener() {
        // scan emits its seed pair (LOGGED_OUT, LOGGED_OUT) first, and the equal-pair filter drops
        // it. So onEntitlementChanged only sees pairs built by entitlementChangePair whose two
        // states differ.
        val entitlementChanges = entitlementManager.getLoginStateChangeReasonFlow()
            .scan(EntitlementManager.LoginState.LOGGED_OUT to EntitlementManager.LoginState.LOGGED_OUT) { states, current ->
                entitlementChangePair(states, current)
            }
            .filter { (previous, current) -> previous != current }
            .onEach { onEntitlementChanged(it) }
            .map { }
        // Each source is mapped to Unit, so that four flows with different element types can be
        // merged into one invalidation stream.
        val purchases = kioskPurchasesManager.purchaseChanges
            .onEach { onPurchasesChanged(it) }
            .map { }
        val subscriptionCodeChanges = subscriptionCodesManager.subscriptionCodeChanges
            .onEach { onSubscriptionCodeChanged(it) }
            .map { }
        val accountChanges = accountService.accountChanges
            .onEach { onAccountChanged(it) }
            .map { }
        // The empty catch ends the merged flow quietly on any upstream error instead of failing.
        // The job is stored under "invalidation", the key that removeInvalidationListener cancels.
        eventSubscriptions["invalidation"] =
            merge(entitlementChanges, purchases, subscriptionCodeChanges, accountChanges)
                .catch { }
                .launchInvalidation("catalog.invalidation")
    }

    /**
     * Parameters represent an [IssueStateListenerParams]; only one listener per issue id and version is allowed.
     */
    @JavascriptInterface
    fun addIssueStateListener(
        params: String
    ) {
        // Params that do not parse make the call return without registering anything and without
        // reporting an error.
        val issueStateRequest = params.parseAs<IssueStateListenerParams>() ?: return
        val publicationIssueId = issueStateRequest.publicationId
        val issueId = issueStateRequest.issueId
        val issueVersion = issueStateRequest.issueVersion
        // For example, issueId "a1" with version 3 gives "issueState_a1_3". The publication id is
        // not part of the key, and removeIssueStateListener must build the identical string.
        val taskKey = "issueState_${issueId}_$issueVersion"
        // A second add for the same key throws IllegalStateException through error() instead of
        // replacing the running subscription.
        if (eventSubscriptions.containsKey(taskKey)) {
            error("Cannot add listener for same issueId and version")
        }
        // drop(1) skips the first emitted state, throttleLatest uses a 1000 ms window, and null
        // states are skipped. Conversion runs on the default dispatcher before the job is launched
        // under taskKey.
        eventSubscriptions[taskKey] = issueContentManager.observeContentState(
            IssueContentIds.create(publicationIssueId, issueId),
            issueVersion
        )
            .drop(1)
            .throttleLatest(1000L)
            .mapNotNull { it }
            .map { it.toIssueState(issueId) }
            .flowOn(dispatcherProvider.default)
            .launchInvalidation(taskKey)
    }

    /**
     * Deletes the locally stored content of the issue or preview issue with the given issue id.
     */
    @JavascriptInterface
    fun deleteIssue(
        callbackId: String,
        params: String?
    ) {
        // The unit variant is used because a single delete reports no value, only success or an
        // error.
        launchExtendedUnitCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<IssueIdParams>()
            val resolved = parsed.requireParams()
            // The lambda supplies the field name ("issueId") that resolveIssueId uses when the
            // value cannot be resolved.
            val issueId = resolved.issueId.resolveIssueId { "issueId" }
            // An id the repository cannot resolve to a downloadable issue fails the call with
            // NOT_FOUND before anything is deleted.
            val issue = catalogRepository.getDownloadableIssue(issueId)
                ?: throw JavascriptApiException("NOT_FOUND")
            // Local content is deleted before the cached catalog entry is evicted. If deleteIssue
            // throws, the eviction is skipped and the error reaches the callback.
            kioskManager.deleteIssue(issue)
            catalogRepository.evictIssue(issue.id)
        }
    }

    /**
     * Deletes the locally stored content of all issues given by [DeleteIssuesParams] and reports the result per issue.
     */
    @JavascriptInterface
    fun deleteIssues(
        callbackId: String,
        params: String?
    ) {
        // Unlike deleteIssue, one bad id does not fail the whole call; each id gets its own entry
        // in the result map.
        launchExtendedCallback(callbackScope, callbackId) {
            val parsed = params?.parseAs<DeleteIssuesParams>()
            val resolved = parsed.requireParams()
            val issueIds = resolved.issueIds.resolveIssueIdList { "issueIds" }
            // Lookups run one after another; only the deletions below run concurrently.
            val lookups = issueIds.map { issueId ->
                catalogRepository.getDownloadableIssue(issueId)?.let {
                    DeleteLookup.Found(issueId, it)
                } ?: DeleteLookup.NotFound(issueId)
            }
            // Each found issue is deleted in its own async block, and exceptions are caught per
            // issue as UNKNOWN so the other deletions still finish. For ["a","b"] with b missing,
            // the result is {a: DeleteIssueResult(true), b: DeleteIssueResult(false, NOT_FOUND)}.
            // For a repeated id, the later entry wins in associate.
            val results = lookups.map { lookup ->
                val issueId = lookup.issueId
                when (lookup) {
                    is DeleteLookup.Found -> async {
                        try {
                            kioskManager.deleteIssue(lookup.issue)
                            catalogRepository.evictIssue(issueId)
                            DeleteResult.Deleted(issueId)
                        } catch (e: Exception) {
                            DeleteResult.Error(issueId, DeleteIssueError.UNKNOWN, e)
                        }
                    }
                    is DeleteLookup.NotFound -> async {
                        DeleteResult.Error(issueId, DeleteIssueError.NOT_FOUND)
                    }
                }
            }.awaitAll().filterNotNull().associate { result ->
                result.issueId to when (result) {
                    is DeleteResult.Deleted -> DeleteIssueResult(true)
                    is DeleteResult.Error -> DeleteIssueResult(false, result.errorCode)
                }
            }
            DeleteIssuesResult(results)
        }
    }

    /**
     * Passes the raw params string and this instance to loadCategories, which builds the callback
     * result.
     */
    @JavascriptInterface
    fun getCategories(
        callbackId: String,
        params: String?
    ) {
        launchExtendedCallback(callbackScope, callbackId) {
            loadCategories(this@CatalogJavaScriptInterface, params)
        }
    }

    /**
     * Returns the install state of every requested issue version.
     * Issues without local content are reported as not installed.
     */
    @JavascriptInterface
    fun getIssueStates(
        callbackId: String,
        issueVersions: String?
    ) {
        // Only ids with local content are queried; every other requested id gets a fixed
        // NOT_INSTALLED state.
        launchExtendedCallback(callbackScope, callbackId) {
            val parsed = issueVersions.parseAs<IssueVersionsParams>()
            val resolved = parsed.requireParams()
            val requestedIssues = resolved.issueVersions.resolveValue { "issueVersions" }
            // Indexes every local content id by its issue id. If two content ids map to the same
            // issue id, the later one wins.
            val contentIdsByIssueId = issueContentManager.getIssueIds().associateBy {
                IssueContentIds.toIssueId(it)
            }
            requestedIssues.associate { issueVersion ->
                val issueId = issueVersion.issueId
                // Content is matched by issue id only, while the version used for the state comes
                // from the request.
                val contentId = contentIdsByIssueId[issueVersion.issueId]
                val state = if (contentId != null) {
                    issueContentManager
                        .getContentState(contentId, issueVersion.issueVersion)
                        .toIssueState(issueVersion.issueId)
                } else {
                    // This is the fallback state for issues with no local content: NOT_INSTALLED,
                    // two false flags, 0 and null.
                    CatalogIssueState(
                        issueVersion.issueId,
                        CatalogIssueInstallState.NOT_INSTALLED,
                        false,
                        false,
                        0,
                        null
                    )
                }
                // Keys the map by issue id, so a repeated issue id in the request keeps only its
                // last state.
                issueId to state
            }
        }
    }

    /**
     * Passes the raw params and this instance to loadIssues, which builds the callback result.
     */
    @JavascriptInterface
    fun getIssues(callbackId: String, params: String?) {
        launchExtendedCallback(callbackScope, callbackId) {
            loadIssues(this@CatalogJavaScriptInterface, params)
        }
    }

    /**
     * The local issue listing runs on the IO dispatcher.
     */
    @JavascriptInterface
    fun getLocalIssues(callbackId: String) {
        launchExtendedCallback(callbackScope, callbackId) {
            withContext(dispatcherProvider.io) {
                localIssues()
            }
        }
    }

    /**
     * Metadata is produced on the IO dispatcher.
     */
    @JavascriptInterface
    fun getMetadata(callbackId: String) {
        launchExtendedCallback(callbackScope, callbackId) {
            withContext(dispatcherProvider.io) {
                metadata()
            }
        }
    }

    /**
     * The product id is resolved with the same resolver as issue ids, and the error names the
     * "productId" field.
     */
    @JavascriptInterface
    fun getProducts(callbackId: String, params: String?) {
        launchExtendedCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<ProductParams>()
            val resolved = parsed.requireParams()
            val productId = resolved.productId.resolveIssueId { "productId" }

            withContext(dispatcherProvider.io) {
                products(productId)
            }
        }
    }

    /**
     * The params string is handed to publicationProducts without being parsed here.
     */
    @JavascriptInterface
    fun getPublicationProducts(callbackId: String, params: String?) {
        launchExtendedCallback(callbackScope, callbackId) {
            publicationProducts(params)
        }
    }

    /**
     * Logs the raw params at debug level before delegating to loadPublications.
     */
    @JavascriptInterface
    fun getPublications(callbackId: String, params: String?) {
        logger.debug { "getPublications(callbackId=$callbackId, params=$params)" }
        launchExtendedCallback(callbackScope, callbackId) {
            loadPublications(params, this@CatalogJavaScriptInterface)
        }
    }

    /**
     * Delegates to loadSubscriptions with the raw params and this instance.
     */
    @JavascriptInterface
    fun getSubscriptions(callbackId: String, params: String?) {
        launchExtendedCallback(callbackScope, callbackId) {
            loadSubscriptions(params, this@CatalogJavaScriptInterface)
        }
    }

    /**
     * Pauses the download of an issue if it exists locally.
     *
     * @param callbackId callback identifier
     * @param params JSON string with [IssueIdParams] specifying the issue to pause
     */
    @JavascriptInterface
    fun pauseDownload(
        callbackId: String,
        params: String?
    ) {
        launchExtendedUnitCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<IssueIdParams>()
            val resolved = parsed.requireParams()
            val issueId = resolved.issueId.resolveIssueId { "issueId" }
            // Unlike deleteIssue, an unknown issue id ends the call successfully without pausing
            // anything.
            val issue = catalogRepository.getDownloadableIssue(issueId)
                ?: return@launchExtendedUnitCallback

            // A known issue without a content package fails with NOT_FOUND ("No package found")
            // instead of being paused.
            val contentPackage = issueContentManager.getContentPackage(issueId)
            if (contentPackage == null) {
                throw JavascriptApiException("NOT_FOUND", "No package found")
            }

            issueContentManager.pauseIssue(issue)
        }
    }

    @JavascriptInterface
    fun pauseDownloads(
        callbackId: String,
        params: String?
    ) {
        // The callback result is whatever the withContext block returns, which here is Unit from
        // forEach.
        launchExtendedCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<PauseDownloadsParams>()
            val resolved = parsed.requireParams()
            val issueIds = resolved.issueIds.resolveIssueIdList { "issueIds" }
            withContext(dispatcherProvider.io) {
                // Issues are looked up and paused one at a time on the IO dispatcher; unknown ids
                // are skipped silently.
                issueIds.forEach { issueId ->
                    val issue = catalogRepository.getDownloadableIssue(issueId)
                    if (issue != null) {
                        issueContentManager.pauseIssue(issue)
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun removeInvalidationListener() {
        // Cancels and removes the invalidation job; this does nothing if no listener is
        // registered.
        eventSubscriptions.remove("invalidation")?.cancel()
    }

    @JavascriptInterface
    fun removeIssueStateListener(params: String) {
        // Params that do not parse leave every listener running.
        val issueStateRequest = params.parseAs<IssueStateListenerParams>() ?: return
        val taskKey = "issueState_${issueStateRequest.issueId}_${issueStateRequest.issueVersion}"
        // Removes and cancels only the job under the exact key built by addIssueStateListener; an
        // unknown key does nothing.
        eventSubscriptions.remove(taskKey)?.cancel()
    }

    /**
     * Searches the catalog for the phrase and options given by [SearchParams].
     */
    @JavascriptInterface
    fun search(callbackId: String, params: String?) {
        // The phrase is required, and the options are passed through as given, together with the
        // whole resolved params object.
        launchExtendedCallback(callbackScope, callbackId) {
            val parsed = params?.parseAs<SearchParams>()
            val resolved = parsed.requireParams()
            val phrase = resolved.phrase.resolveValue { "phrase" }
            val options = resolved.options

            withContext(dispatcherProvider.io) {
                searchCatalog(this@CatalogJavaScriptInterface, phrase, options, resolved)
            }
        }
    }

    /**
     * Starts or resumes the download of an issue, or of its preview when the id refers to the preview.
     *
     * @param callbackId callback identifier
     */
    @JavascriptInterface
    fun startDownload(callbackId: String, params: String?) {
        // Connectivity is checked before any repository call, so an offline device fails with
        // NETWORK even for ids that would not be found.
        launchExtendedUnitCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<IssueIdParams>()
            val resolved = parsed.requireParams()
            val issueId = resolved.issueId.resolveIssueId { "issueId" }
            if (!connectivityService.isConnected()) {
                throw JavascriptApiException("NETWORK", "No internet connection available")
            }
            // useCache = false makes the repository query fresh data. The first returned issue is
            // used even when the requested id belongs to its preview.
            val issue = catalogRepository.getIssuesByIds(listOf(issueId), useCache = false)
                .firstOrNull()
                ?: throw JavascriptApiException("NOT_FOUND", "Issue not found")
            val preview = issue.preview
            // If the returned issue's preview has the requested id, the preview is downloaded;
            // otherwise the full issue is. For example, requesting "p7" when issue.preview.id is
            // "p7" goes to savePreviewIssue.
            val previewIssue = if (preview != null && preview.id == issueId) {
                preview
            } else {
                issue
            }

            // For full issues, empty content is reported as UNKNOWN before the purchase check.
            // Previews are never checked for purchase.
            if (previewIssue is Issue && previewIssue.contents.isEmpty()) {
                throw JavascriptApiException("UNKNOWN", "Issue has not content")
            }
            if (previewIssue is Issue && !previewIssue.isPurchased) {
                throw JavascriptApiException("PAYMENT_REQUIRED", "Issue is not purchased")
            }
            if (previewIssue is IssuePreview && previewIssue.contents.isEmpty()) {
                throw JavascriptApiException("UNKNOWN", "PreviewIssue has not content")
            }
            // The download works on the saved copy returned by the repository, not on the fetched
            // object.
            val savedIssue = when (previewIssue) {
                is IssuePreview -> catalogRepository.savePreviewIssue(previewIssue)
                is Issue -> catalogRepository.saveIssue(previewIssue)
                else -> throw JavascriptApiException("NOT_FOUND", "Issue not found")
            }

            // The saved issue is registered with addOrUpdateIssue first, and only then is its
            // download started.
            try {
                issueContentManager.addOrUpdateIssue(savedIssue)
                issueContentManager.startDownloadIssue(savedIssue)
            } catch (e: Exception) {
                // The error code is chosen from the cause that unwrapCause returns, not from the
                // outer exception.
                val cause = e.unwrapCause()
                // An existing API error is rethrown as the original wrapper exception, keeping its
                // code.
                if (cause is JavascriptApiException) {
                    throw e
                }
                // Offline, unknown-host, timeout, connect and ENETUNREACH errors become NETWORK.
                // Missing space becomes INSUFFICIENT_SPACE, and anything else, including other
                // errno values, becomes UNKNOWN.
                throw when (cause) {
                    is OfflineException, is UnknownHostException, is SocketTimeoutException, is ConnectException ->
                        JavascriptApiException("NETWORK", cause.message, e)
                    is ErrnoException -> if (cause.errno == OsConstants.ENETUNREACH) {
                        JavascriptApiException("NETWORK", cause.message, e)
                    } else {
                        JavascriptApiException("UNKNOWN", cause.message, e)
                    }
                    is NotEnoughFreeSpaceException -> JavascriptApiException("INSUFFICIENT_SPACE", cause.message, e)
                    else -> JavascriptApiException("UNKNOWN", cause.message, e)
                }
            }
        }
    }

    /**
     * Starts or resumes the downloads of several issues and reports the result per issue.
     *
     * @param callbackId callback identifier
     */
    @JavascriptInterface
    fun startDownloads(callbackId: String, params: String?) {
        logger.debug { "startDownloads(callbackId=$callbackId, params=$params)" }
        // One offline check and one uncached fetch cover every requested id.
        launchExtendedCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<StartDownloadsParams>()
            val resolved = parsed.requireParams()
            val issueIds = resolved.issueIds.resolveIssueIdList { "issueIds" }
            if (!connectivityService.isConnected()) {
                throw JavascriptApiException("NETWORK", "No internet connection available")
            }
            val issues = catalogRepository.getIssuesByIds(issueIds, useCache = false)
            // Full issues and their previews are each indexed by their own id, so a requested id
            // can match either kind.
            val issuesById = issues.associateBy { it.id }
            val previewsById = issues.mapNotNull { it.preview }.associateBy { it.id }
            val lookups = issueIds.map { issueId ->
                val issue: BaseIssue? = issuesById[issueId] ?: previewsById[issueId]
                if (issue != null) DeleteLookup.Found(issueId, issue) else DeleteLookup.NotFound(issueId)
            }

            // Each found or missing id lands in exactly one bucket below; ids that pass the checks
            // wait in the save lists until the batch save.
            val notFound = ArrayList<DownloadCheck.NotFound>()
            val paymentRequired = ArrayList<DownloadCheck.PaymentRequired>()
            val unknownErrors = ArrayList<DownloadCheck.UnknownError>()
            val successes = ArrayList<DownloadCheck.Success>()
            val issuesToSave = ArrayList<Issue>()
            val previewsToSave = ArrayList<IssuePreview>()
            for (lookup in lookups) {
                val issueId = lookup.issueId
                // The order of the checks matters: an empty full issue is UNKNOWN even when
                // unpurchased, and previews only need content.
                if (lookup is DeleteLookup.Found) {
                    val issue = lookup.issue
                    when {
                        issue is Issue && issue.contents.isEmpty() -> unknownErrors.add(DownloadCheck.UnknownError(issueId))
                        issue is Issue && !issue.isPurchased -> paymentRequired.add(DownloadCheck.PaymentRequired(issueId))
                        issue is IssuePreview && issue.contents.isEmpty() -> unknownErrors.add(DownloadCheck.UnknownError(issueId))
                        issue is IssuePreview -> previewsToSave.add(issue)
                        issue is Issue -> issuesToSave.add(issue)
                        else -> unknownErrors.add(DownloadCheck.UnknownError(issueId))
                    }
                    // Found lookups skip the NotFound check below.
                    continue
                }
                if (lookup is DeleteLookup.NotFound) {
                    notFound.add(DownloadCheck.NotFound(issueId))
                }
            }

            // Successes come from what the save calls return, so ids are taken from the saved
            // objects rather than the request; previews report their own id.
            successes.addAll(catalogRepository.saveIssues(issuesToSave).map { DownloadCheck.Success(it.id, it) })
            successes.addAll(
                catalogRepository.savePreviewIssues(previewsToSave).map { DownloadCheck.Success(it.id, it) }
            )
            // All saved issues and previews start in one call. If a save call throws, no download
            // starts and the whole callback fails.
            issueContentManager.startDownloadIssues(successes.map { it.issue })

            // Started results come first and failures follow in the order NOT_FOUND,
            // PAYMENT_REQUIRED, UNKNOWN.
            val startedResults: List<DownloadStartResult> =
                successes.map { DownloadStartResult.DownloadStarted(it.issueId) }
            val failedResults = ArrayList<DownloadStartResult>()
            for (result in notFound) {
                failedResults.add(DownloadStartResult.Error(result.issueId, StartDownloadError.NOT_FOUND))
            }
            for (result in paymentRequired) {
                failedResults.add(DownloadStartResult.Error(result.issueId, StartDownloadError.PAYMENT_REQUIRED))
            }
            for (result in unknownErrors) {
                failedResults.add(DownloadStartResult.Error(result.issueId, StartDownloadError.UNKNOWN))
            }
            logger.debug { "Download requests processed" }
            // Later entries override earlier ones for the same id. For ids ["a","b","c"] where a
            // is purchased with content, b is unpurchased and c is missing, the result is {a:
            // true, b: false/PAYMENT_REQUIRED, c: false/NOT_FOUND}.
            val results = (startedResults + failedResults).associate { result ->
                result.issueId to when (result) {
                    is DownloadStartResult.DownloadStarted -> StartDownloadResult(true)
                    is DownloadStartResult.Error -> StartDownloadResult(false, result.errorCode)
                }
            }
            logger.debug { "Returning download results" }
            StartDownloadsResult(results)
        }
    }

    /**
     * Synchronizes the issues given by [SyncParams] and waits until the synchronization is done.
     */
    @JavascriptInterface
    fun syncLocalIssues(
        callbackId: String,
        params: String?
    ) {
        // The callback does not finish until the sync job has completed.
        launchExtendedUnitCallback(callbackScope, callbackId) {
            val parsed = params.parseAs<SyncParams>()
            val resolved = parsed.requireParams()
            val issueIds = resolved.issueIds.resolveIssueIdList { "issueIds" }
            if (!connectivityService.isConnected()) {
                throw JavascriptApiException("NETWORK", "No internet connection available")
            }
            // The repository returns a Job for the sync, and this method waits on it rather than
            // returning at once.
            val syncJob = catalogRepository.syncIssues(issueIds)
            var failure: Throwable? = null
            // The handler records the completion cause, which is null when the job completes
            // normally.
            syncJob.invokeOnCompletion { failure = it }
            syncJob.join()
            // A cancelled sync is treated as success; any other failure is rethrown to the
            // callback.
            failure?.takeIf { it !is CancellationException }?.let { throw it }
        }
    }

    /**
     * Per-issue outcome inside deleteIssues. The cause is kept here but is not placed in
     * DeleteIssueResult.
     */
    sealed class DeleteResult {
        abstract val issueId: String

        data class Deleted(override val issueId: String) : DeleteResult()

        data class Error(
            override val issueId: String,
            val errorCode: DeleteIssueError,
            val cause: Throwable? = null
        ) : DeleteResult()
    }

    /**
     * Result of resolving one requested id; it is shared by deleteIssues and startDownloads.
     */
    sealed class DeleteLookup {
        abstract val issueId: String

        data class Found(override val issueId: String, val issue: BaseIssue) : DeleteLookup()

        data class NotFound(override val issueId: String) : DeleteLookup()
    }

    /**
     * Per-issue pause outcome, with an error code and an optional cause.
     */
    sealed class PauseResult {
        abstract val issueId: String

        data class DownloadPaused(override val issueId: String) : PauseResult()

        data class Error(
            override val issueId: String,
            val errorCode: PauseDownloadError,
            val cause: Throwable? = null
        ) : PauseResult()
    }

    /**
     * Buckets used by startDownloads. Success holds the saved issue, whose id may differ from the
     * requested id.
     */
    sealed class DownloadCheck {
        abstract val issueId: String

        data class NotFound(override val issueId: String) : DownloadCheck()

        data class PaymentRequired(override val issueId: String) : DownloadCheck()

        data class Success(override val issueId: String, val issue: BaseIssue) : DownloadCheck()

        data class UnknownError(override val issueId: String, val cause: Throwable? = null) : DownloadCheck()
    }

    /**
     * Intermediate per-issue result of startDownloads before it is turned into
     * StartDownloadResult.
     */
    sealed class DownloadStartResult {
        abstract val issueId: String

        data class DownloadStarted(override val issueId: String) : DownloadStartResult()

        data class Error(
            override val issueId: String,
            val errorCode: StartDownloadError,
            val cause: Throwable? = null
        ) : DownloadStartResult()
    }

    /**
     * KLogging supplies the logger used for the debug messages in this class.
     */
    companion object : KLogging()
}
