/*
 * Routes kiosk action URLs. It publishes a list of regex patterns through a state flow. When
 * handed a URL, it switches to the main dispatcher and does one of two things: rewrites the URL to
 * a configured page and hands it back to the action URL manager, or starts a purchase or restore
 * directly. The pattern list is rebuilt each time the kiosk configuration emits a change after its
 * first value. registerActionUrlHandler has to be called before the manager can route anything
 * here.
 */
package com.raltalor.purple.android.kiosk

import android.app.Activity
import androidx.core.net.toUri
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.actionurls.toPurpleUrl
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.kiosk.purchases.KioskPurchasesManager
import core.PurpleActivityTracker
import kioskconfig.KioskConfigurationManager
import mu.KLogging
import patterns.UrlPatterns
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import java.util.regex.Pattern

/**
 * Handles the kiosk's action URLs.
 */
class PurpleKioskActionUrlHandler(
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val purpleActivityTracker: PurpleActivityTracker,
    private val actionUrlManager: ActionUrlManager,
    private val purchasesManager: KioskPurchasesManager,
    private val dispatcherProvider: DispatcherProvider,
) : ActionUrlHandler {

    /**
     * SupervisorJob on the default dispatcher, so a failing child does not cancel the scope; here
     * it only hosts the configuration collector.
     */
    private val scope: CoroutineScope =
        createCoroutineScope(SupervisorJob(), dispatcherProvider.default)

    /**
     * Each update assigns a new list instead of mutating the old one, so collectors of this flow
     * observe every rebuild.
     */
    override val supportedActionUrls: MutableStateFlow<List<Pattern>> = MutableStateFlow(
        buildSupportedPatterns()
    )

    init {
        scope.launch {
            // Every later configuration emission recomputes the whole list, so turning logout off
            // removes LOGOUT at the next change.
            kioskConfigurationManager
                .configChanges()
                .drop(1) // Drop initial value as it is set by initialization of supportedActionUrls
                .collect { supportedActionUrls.value = buildSupportedPatterns() }
        }
    }

    /**
     * Looked up on each access, so a purchase uses whatever activity the tracker reports at that
     * moment, possibly none.
     */
    private val currentActivity: Activity? get() = purpleActivityTracker.getActivity()

    private fun buildSupportedPatterns(): MutableList<Pattern> {
        val patterns = mutableListOf(
            UrlPatterns.LOGIN,
            UrlPatterns.SUBSCRIPTIONS,
            UrlPatterns.ARCHIVE,
            UrlPatterns.ACCOUNT,
            UrlPatterns.PURCHASE,
            UrlPatterns.RESTORE_PURCHASES,
            UrlPatterns.OPEN_KIOSK,
            UrlPatterns.OPEN_ISSUE,
            UrlPatterns.DOWNLOAD_ISSUE,
            UrlPatterns.APP,
        )
        // LOGOUT is added only when both flags are true; with login enabled and logout disabled,
        // the list holds just the ten base patterns.
        if (kioskConfigurationManager.isLoginEnabled() && kioskConfigurationManager.isLogoutEnabled()) {
            patterns += UrlPatterns.LOGOUT
        }
        return patterns
    }

    fun registerActionUrlHandler() {
        actionUrlManager.addActionUrlHandler(this)
    }

    /**
     * Branches are tested in a fixed order and the first one that claims the URL returns; false
     * means no branch claimed it.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = withContext(dispatcherProvider.main) {
        val url = actionUrl.actionUri.toString()
        // Built up front so that group(1) can be read from this same matcher after matches()
        // succeeds in the purchase branch.
        val purchaseMatcher = UrlPatterns.PURCHASE.matcher(url)

        // The subscriptions, login and account branches share one shape: take the configured page,
        // convert it to a purple URL, copy the original parameters with context set to KIOSK, and
        // return whatever the manager's handling returns.
        if (UrlPatterns.SUBSCRIPTIONS.matcher(url).matches()) {
            val kioskSubscriptionPage =
                kioskConfigurationManager.getSubscriptionsUrl().toUri().toPurpleUrl()
            return@withContext actionUrlManager.handleActionUrl(
                ActionUrl(
                    actionUri = kioskSubscriptionPage.toString().toUri(),
                    parameters = actionUrl.parameters.toMutableMap().apply {
                        // toMutableMap copies the incoming parameters, so the caller's map is
                        // untouched; any existing context entry is overwritten.
                        this["context"] = "KIOSK"
                    },
                ),
            )
        }

        if (UrlPatterns.LOGIN.matcher(url).matches()) {
            val kioskLoginPage =
                kioskConfigurationManager.getLoginUrl().toUri().toPurpleUrl()
            return@withContext actionUrlManager.handleActionUrl(
                ActionUrl(
                    actionUri = kioskLoginPage.toString().toUri(),
                    parameters = actionUrl.parameters.toMutableMap().apply {
                        this["context"] = "KIOSK"
                    },
                ),
            )
        }

        if (UrlPatterns.ACCOUNT.matcher(url).matches()) {
            val kioskAccountPage =
                kioskConfigurationManager.getAccountUrl().toUri().toPurpleUrl()
            return@withContext actionUrlManager.handleActionUrl(
                ActionUrl(
                    actionUri = kioskAccountPage.toString().toUri(),
                    parameters = actionUrl.parameters.toMutableMap().apply {
                        this["context"] = "KIOSK"
                    },
                ),
            )
        }

        if (UrlPatterns.ARCHIVE.matcher(url).matches()) {
            val archiveUrl = kioskConfigurationManager.getArchiveUrl()
            // If the URL already equals the configured archive URL, ignoring case, nothing is
            // forwarded and the remaining checks run, ending in false unless another pattern
            // matches.
            if (!url.equals(archiveUrl, ignoreCase = true)) {
                return@withContext actionUrlManager.handleActionUrl(
                    archiveUrl.toActionUrl(),
                )
            }
        }

        if (UrlPatterns.RESTORE_PURCHASES.matcher(url).matches()) {
            purchasesManager.restorePurchases(true)
            // The URL counts as handled once restorePurchases returns.
            return@withContext true
        }

        if (purchaseMatcher.matches()) {
            // group(1) is null if the group did not take part in the match; orEmpty then passes an
            // empty product id.
            val productId = purchaseMatcher.group(1).orEmpty()
            // With no current activity only a warning is logged, yet the URL is still reported as
            // handled below.
            currentActivity?.let { activity ->
                purchasesManager.purchase(activity, productId)
            } ?: Companion.logger.warn("No activity available for purchase: {}", productId)
            return@withContext true
        }

        if (UrlPatterns.APP.matcher(url).matches()) {
            // Forward the URL with its authority replaced by "app"
            return@withContext actionUrlManager.handleActionUrl(
                actionUrl.copy(
                    actionUri = actionUrl.actionUri.buildUpon().authority("app").build(),
                ),
            )
        }

        return@withContext false
    }
companion object : KLogging()
}
