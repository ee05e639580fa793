/*
 * Builds the app menu from XML and publishes it as state flows. The menu is read from the
 * configuration file `app_menu.xml` or, if that read throws, from the bundled raw resource.
 * `loadMenu` writes the parsed menu into `loadedMenu`. One collector combines that with the
 * supported action URL patterns and the user's roles to produce `filteredMenu`. A second collector
 * combines `filteredMenu` with the URL given to `navigateTo` to pick `activeEntry`. Reloads are
 * triggered by the init block, locale-change broadcasts and `onChanged` from the resource store.
 */
package com.raltalor.purple.android.menu

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import errors.ErrorReporter
import mu.KLogging
import com.google.common.base.Splitter
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.bundle.ContentBundleUtils
import com.raltalor.purple.android.commons.bundle.Navigation
import com.raltalor.purple.android.commons.ktx.toCoroutineScope
import com.raltalor.purple.android.entitlement.RolesStore
import com.raltalor.purple.android.resources.ResourceStore
import urls.ActionUrlDecoder
import urls.ActionUrlEncoder
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.simpleframework.xml.Serializer
import dispatchers.DispatcherProvider
import com.raltalor.purple.android.R.raw as AppRawResources
import java.util.regex.Pattern

/**
 * Implementation of [AppMenuManager] which provides the app menu.
 *
 * @param application             The [Application] to obtain resources
 * @param appResourcesManager     The [ResourceStore] to fetch the `app_menu.xml` file from.
 * @param actionUrlManager        The [ActionUrlManager] to provide supported action URLs and badge counts.
 * @param userManager             The [RolesStore] to get roles of the current user.
 * @param serializer              The [Serializer] to use for XML decoding.
 * @param errorReporter           The [ErrorReporter] to send error reports.
 * @param dispatcherProvider      The [DispatcherProvider] to determine which dispatchers should be used.
 */
@Suppress("LongParameterList", "unused")
internal class PurpleAppMenuManager(
    private val application: Application,
    private val appResourcesManager: ResourceStore,
    private val actionUrlManager: ActionUrlManager,
    private val userManager: RolesStore,
    private val serializer: Serializer,
    private val errorReporter: ErrorReporter,
    private val dispatcherProvider: DispatcherProvider
) : AppMenuManager,
    ResourceStore.Listener {

    /**
     * Unfiltered menu as last parsed; each load replaces it whole, and the filtering flow reads
     * it.
     */
    private val loadedMenu = MutableStateFlow(AppMenu())

    /**
     * Result of role and URL filtering, exposed as `menuFlow` and used as input for the
     * active-entry lookup.
     */
    private val filteredMenu = MutableStateFlow(AppMenu())

    /**
     * Last URL passed to `navigateTo`; null until the first navigation.
     */
    private val activeTargetUrl = MutableStateFlow<String?>(null)

    private val activeEntry = MutableStateFlow<AppMenuEntry?>(null)

    /**
     * Only the `isLoading` field is changed in this class, and only by `navigateTo`.
     */
    private val menuStatus = MutableStateFlow(MenuStatus(false, false))

    /**
     * With a SupervisorJob, a failure in one child coroutine does not cancel the two collectors or
     * later menu loads.
     */
    private val scope = SupervisorJob().toCoroutineScope(dispatcherProvider.main)

    /**
     * Registers for resource changes and locale broadcasts, starts both collectors, then launches
     * the first load; all coroutines run in `scope`.
     */
    init {
        appResourcesManager.addListener(this)
        registerLocaleChangeListener()
        launchAppMenuFilteringFlow()
        launchActiveAppMenuEntryFlow()
        loadMenu()
    }

    override val menuFlow: StateFlow<AppMenu> = filteredMenu.asStateFlow()

    override val menuStatusFlow: StateFlow<MenuStatus> = menuStatus.asStateFlow()

    override val activeEntryFlow: StateFlow<AppMenuEntry?> = activeEntry.asStateFlow()

    private fun registerLocaleChangeListener() {
        // A locale change triggers a reload so that entry titles are localized again through
        // `getLocalizedTitle`.
        val localeChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?
            ) {
                logger.info { "Locale changed, reloading app menu" }
                loadMenu()
            }
        }
        application.registerReceiver(localeChangedReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    /**
     * Only the first navigation of type "app_menu" is used; if there is none, the menu gets no
     * entries.
     */
    private fun findAppMenuNavigation(dto: AppMenuDto): Navigation? =
        dto.navigation.firstOrNull { "app_menu" == it.type }

    private fun convertNavigationNodes(navigation: Navigation): List<AppMenuEntry> =
        navigation.navigationNodes.map { navigationNode ->
            AppMenuEntry().apply {
                title = ContentBundleUtils.getLocalizedTitle(navigationNode.titles)
                activeIconUrl = navigationNode.activeIconUrl
                iconUrl = navigationNode.iconUrl
                // The target URL is decoded and then encoded again, so the stored value is in the
                // encoder's form; this form is what the pattern filter and the case-insensitive
                // active-entry match compare.
                targetUrl = ActionUrlEncoder.encode(ActionUrlDecoder.decode(navigationNode.targetUrl))
                access = navigationNode.access
            }
        }.toList()

    /**
     * Load the default `app_menu.xml` from the application's raw resources.
     */
    private suspend fun defaultAppMenuEntries(): AppMenu =
        withContext(dispatcherProvider.io) {
            // If the serializer returns null, `!!` throws; that exception reaches the catch in
            // `loadMenu`.
            application.resources.openRawResource(AppRawResources.app_menu).use { inputStream ->
                val appMenuDto: AppMenuDto = serializer.read(AppMenuDto::class.java, inputStream)!!
                val navigation = findAppMenuNavigation(appMenuDto)
                val entries: List<AppMenuEntry> = navigation?.let { convertNavigationNodes(it) } ?: listOf()
                AppMenu(
                    header = appMenuDto.navigationHeader,
                    entries = entries,
                    footer = appMenuDto.navigationFooter
                )
            }
        }

    /**
     * Load the dynamic `app_menu.xml` from configuration resources.
     */
    private suspend fun dynamicAppMenuEntries(): AppMenu? =
        withContext(dispatcherProvider.io) {
            try {
                // A missing file, or a path that is not a regular file, still returns a non-null
                // menu with no entries and a null header and footer, so the default resource is
                // used only when this block throws.
                val appMenuFile = appResourcesManager.getFile("app_menu.xml")
                val appMenuDto: AppMenuDto? = if (appMenuFile != null && appMenuFile.isFile) {
                    serializer.read(AppMenuDto::class.java, appMenuFile)
                } else {
                    null
                }
                val navigation = appMenuDto?.let { findAppMenuNavigation(it) }
                val entries: List<AppMenuEntry> = navigation?.let { convertNavigationNodes(it) } ?: listOf()
                AppMenu(
                    header = appMenuDto?.navigationHeader,
                    entries = entries,
                    footer = appMenuDto?.navigationFooter
                )
            } catch (e: Exception) {
                // Every exception is logged and reported, and null is returned so that `loadMenu`
                // falls back to the bundled default.
                logger.error(e) { "Failed to load appMenu: ${e.message}" }
                errorReporter.report(ErrorReporter.ConfigLoadError("app_menu.xml", e))
                null
            }
        }

    /**
     * Keeps the active entry in sync with the filtered menu and the active target URL.
     */
    private fun launchActiveAppMenuEntryFlow() {
        // Recomputes whenever the filtered menu or the target URL changes. The first entry whose
        // URL equals the target, ignoring case, wins; if none matches, the active entry is null.
        combine(
            filteredMenu,
            activeTargetUrl
        ) { appMenu, activeTargetUrl ->
            appMenu.entries.firstOrNull { it.targetUrl.equals(activeTargetUrl, ignoreCase = true) }
        }.onEach { entry ->
            activeEntry.value = entry
        }.catch { cause: Throwable ->
            logger.error(cause) { "Error updating active menu entry: ${cause.message}" }
            // Once `catch` handles an error, this flow completes, so later menu or URL changes are
            // no longer applied to `activeEntry`.
            CrashReportManager.instance.logException("Error updating active menu entry: ${cause.message}", cause)
        }.launchIn(scope)
    }

    /**
     * Filters the loaded menu by the user's roles and the supported action URLs.
     */
    private fun launchAppMenuFilteringFlow() {
        // `combine` emits only after all three sources have emitted at least once, and then again
        // on every change to any of them.
        combine(
            loadedMenu,
            actionUrlManager.supportedActionUrlsFlow,
            userManager.rolesFlow
        ) { appMenu, supportedUrlPatterns, roles ->
            // No menu entries are returned while the supportedUrlPatterns list is empty.
            val entries = appMenu.entries
                .filter { entry ->
                    hasAccess(roles, entry.access)
                }.filter { entry ->
                    val targetUrl = entry.targetUrl ?: ""
                    // `matches()` requires the whole URL to fit a pattern. An entry with a null
                    // URL is tested as "", so it survives only if some pattern matches the empty
                    // string.
                    supportedUrlPatterns.any { it.matcher(targetUrl).matches() }
                }
            // `copy` keeps the header and footer and replaces only the entries.
            appMenu.copy(
                entries = entries
            )
        }.onEach { appMenu ->
            filteredMenu.value = appMenu
        }.catch { cause: Throwable ->
            logger.error(cause) { "Error filtering app menu entries: ${cause.message}" }
            CrashReportManager.instance.logException("Error filtering app menu entries: ${cause.message}", cause)
        }.launchIn(scope)
    }

    /**
     * Each call starts a separate coroutine, so loads can overlap; whichever finishes last sets
     * `loadedMenu`.
     */
    private fun loadMenu() {
        scope.launch {
            try {
                // The dynamic menu is tried first; its null result (after an exception) selects
                // the bundled default.
                val appMenu =
                    dynamicAppMenuEntries() ?: defaultAppMenuEntries()
                loadedMenu.value = appMenu
            } catch (e: Exception) {
                // Errors from the default load end up here; `loadedMenu` then keeps its previous
                // value.
                logger.error(e) { "Error loading app menu: ${e.message}" }
            }
        }
    }

    /**
     * Returns true if access is granted based on the roles parameter.
     *
     * @param roles the list of roles that are accessible for the current user
     * @param access the access string used to grant or deny access.
     *               This can be a String containing multiple roles separated by comma or
     *               a functions like hasRole('A') or hasAnyRole('A, B')
     * @return boolean true if access is not specified or is granted otherwise false
     */
    fun hasAccess(
        roles: List<String>,
        access: String?
    ): Boolean =
        when {
            // Null or blank access means the entry is visible to everyone.
            access.isNullOrBlank() -> {
                true
            }
            else -> {
                // `hasRole('A, B')` requires every listed role. For example, with roles [A] the
                // result is false because B is missing.
                var matcher = hasRolePattern.matcher(access)
                if (matcher.matches()) {
                    val role = matcher.group(1)
                    matchRoles(roles, role, false)
                } else {
                    // `hasAnyRole('A, B')` requires at least one listed role. For example, with
                    // roles [B] the result is true.
                    matcher = hasAnyRolePattern.matcher(access)
                    if (matcher.matches()) {
                        val role = matcher.group(1)
                        matchRoles(roles, role, true)
                    } else {
                        // The literal "permitAll", matched as the whole string, grants access.
                        if (permitAllPattern.matcher(access).matches()) {
                            true
                        } else {
                            // Any other text is read as a comma-separated list, of which any one
                            // role suffices. For example, "A, B" with roles [B] gives true.
                            matchRoles(roles, access, true)
                        }
                    }
                }
            }
        }

    /**
     * Splits on commas and trims each part. In any-mode, it returns true at the first role the
     * user has. In all-mode, it returns false at the first role the user lacks.
     */
    private fun matchRoles(
        roles: List<String>,
        rolesString: String?,
        matchIfContained: Boolean
    ): Boolean {
        // An empty or null string splits into a single empty role, which is only granted if
        // `roles` contains "".
        val decodedRoles = rolesString ?: ""
        val roleArray = Splitter.on(',').trimResults().split(decodedRoles)
        for (role in roleArray) {
            if (roles.contains(role)) {
                if (matchIfContained) {
                    return true
                }
            } else if (!matchIfContained) {
                return false
            }
        }
        // Reached only when the loop did not return early: any-mode found no role, so false;
        // all-mode found every role, so true.
        return !matchIfContained
    }

    override fun navigateTo(targetUrl: String?) {
        // Clears only the loading flag and keeps the other fields of the current status.
        menuStatus.value = menuStatusFlow.value.copy(isLoading = false)
        // Setting this re-runs the active-entry lookup against the current filtered menu.
        activeTargetUrl.value = targetUrl
    }

    /**
     * Reloads only when the store reports that the menu itself changed.
     */
    override fun onChanged(appMenuChanged: Boolean) {
        if (appMenuChanged) {
            loadMenu()
        }
    }

    override fun onError(e: Exception) {
    }

    /**
     * Delegates directly; the filtered menu plays no part in badge counts.
     */
    override fun getBadgeCountForTargetUrl(targetUrl: String): Flow<Int> =
        actionUrlManager.getBadgeCountForTargetUrl(targetUrl)

    companion object : KLogging() {
        private val permitAllPattern = Pattern.compile("permitAll")

        // Group 1 captures the text between the quotes. Because `matches()` is used, the whole
        // access string must fit this pattern.
        private val hasRolePattern = Pattern.compile("hasRole+\\('(.*?)'\\)")

        private val hasAnyRolePattern = Pattern.compile("hasAnyRole+\\('(.*?)'\\)")
    }
}
