/*
 * Shows the menu rows in a vertical list, hands row taps to the action-URL handler and keeps the
 * highlighted row in step with the view model's state. Data moves two ways: the view model's
 * menuState stream pushes menu contents and the active entry into the adapter, and the adapter's
 * actions stream flows back into handleUiEvent. The lazy adapter and view model read injected
 * fields, so injection must be done before onCustomViewCreated first touches them. The menu can
 * only close itself when its host activity is an AppMenuActivity.
 */
package com.raltalor.purple.android.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mu.KLogging
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.lifecycle.launchOnLifecycle
import com.raltalor.purple.android.menu.AppMenuActivity
import com.raltalor.purple.android.menu.AppMenuManager
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.BaseTrackedFragment
import app.presenter.di.ViewModelFactory
import javax.inject.Inject
import com.raltalor.purple.android.R.layout as FragmentLayouts
import com.raltalor.purple.android.R.id as IdRes

/**
 * Shows the app menu entries provided by the [AppMenuManager].
 *
 * @see AppMenuFragmentViewModel
 * @see AppMenuManager
 */
class AppMenuFragment : BaseTrackedFragment() {

    companion object : KLogging()

    @Inject
    lateinit var appResourcesManager: PurpleAppResourcesManager

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<AppMenuFragmentViewModel>

    /**
     * Built on first access; requireContext means this must not be read before the fragment is
     * attached. Both collectors share this one instance.
     */
    private val menuAdapter: AppMenuAdapter by lazy {
        AppMenuAdapter(requireContext(), appMenuManager, appResourcesManager)
    }

    /**
     * Set to the list view found in onCustomViewCreated.
     */
    private var menuRecyclerView: RecyclerView? = null

    @Inject
    lateinit var appMenuManager: AppMenuManager

    /**
     * Scoped to this fragment through ViewModelProvider, so later reads return the same instance.
     * The first read needs viewModelFactory to be injected already.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[AppMenuFragmentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(FragmentLayouts.appMenu, container, false)

    override val actionBarConfig: ActionBarConfig?
        get() = null

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCustomViewCreated(view, savedInstanceState)

        val context = this.context

        // Wires the adapter and a top-to-bottom, non-reversed layout manager into the list before
        // either collector starts.
        view.findViewById<RecyclerView>(
            IdRes.menuRecyclerView
        ).apply {
            adapter = menuAdapter
            layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
            )
            menuRecyclerView = this
        }

        // MenuUiEvent handling
        launchOnLifecycle {
            // The root view is passed along so the handler can post the delayed dismissal on it.
            menuAdapter.actions().collect { event ->
                handleUiEvent(event, view)
            }
        }

        // Observe menuState
        launchOnLifecycle {
            // Null states are skipped, so the previous menu and selection stay on screen.
            viewModel.menuState.collect { state ->
                state?.let {
                    menuAdapter.updateMenu(state.menu, state.showsCurrentIssue)

                    // The row of the active entry is selected; while the current issue is shown
                    // and no entry is active, its row is.
                    menuAdapter.menuItems.let { items ->
                        items.firstOrNull {
                            // Example: if the active entry matches a dynamic row, that row is
                            // chosen. If nothing matches and showsCurrentIssue is true, the
                            // current-issue row is chosen. Otherwise the selection is cleared.
                            it is DynamicMenuItem && it.appMenuEntry == state.activeEntry
                        } ?: items.firstOrNull {
                            state.showsCurrentIssue && it is ShowCurrentIssueMenuItem
                        }
                    }?.let {
                        menuAdapter.selectItem(it)
                    } ?: menuAdapter.clearSelection()
                }
            }
        }
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }

    /**
     * Called when a [AppMenuAdapter.MenuAction] has been emitted from the adapter.
     */
    private suspend fun handleUiEvent(event: AppMenuAdapter.MenuAction, view: View) {
        // Only Select actions are acted on; any other action is ignored.
        when (event) {
            is AppMenuAdapter.MenuAction.Select -> {
                when (val item = event.appMenuItem) {
                    is DynamicMenuItem -> {
                        // A null or blank target URL returns from handleUiEvent at once, so
                        // nothing is dispatched and the menu stays open.
                        item.appMenuEntry
                            .targetUrl
                            // Ignore null/blank URLs
                            .let { url ->
                                if (url.isNullOrBlank()) {
                                    return
                                }
                                // The URL is dispatched with no parameters.
                                url.toUri()
                            }.also { uri ->
                                // Trigger the ActionUrl
                                actionUrlManager.handleActionUrl(
                                    ActionUrl(
                                        actionUri = uri,
                                        parameters = emptyMap()
                                    )
                                )
                                    // Dismiss the menu after a short delay
                                    .let { actionHandled ->
                                        if (!actionHandled) {
                                            // Do not dismiss the app menu if the action was not handled
                                            return
                                        }

                                        // The menu closes 150 ms later, and only when
                                        // handleActionUrl reported the action as handled.
                                        view.postDelayed({
                                            dismissAppMenu()
                                        }, 150L)
                                    }
                            }
                    }

                    is ShowCurrentIssueMenuItem -> {
                        // Same flow as dynamic rows, except the entry's title goes along as the
                        // "label" parameter. A null title becomes an empty string.
                        item.appMenuEntry.let { actionItem ->
                            actionItem.targetUrl
                                // Ignore null/blank URLs
                                .let { url ->
                                    if (url.isNullOrBlank()) {
                                        return
                                    }
                                    url.toUri()
                                }.also { uri ->
                                    val label = actionItem.title ?: ""
                                    // Trigger the ActionUrl
                                    actionUrlManager.handleActionUrl(
                                        ActionUrl(
                                            actionUri = uri,
                                            parameters = mapOf("label" to label)
                                        )
                                    ).let { actionHandled ->
                                        if (!actionHandled) {
                                            // Do not dismiss the app menu if the action was not handled
                                            return
                                        }
                                        // Dismiss the menu after a short delay
                                        view.postDelayed({
                                            dismissAppMenu()
                                        }, 150L)
                                    }
                                }
                        }
                    }

                    is SettingsMenuItem -> {
                        // Settings closes the menu first and then dispatches a fixed settings URL,
                        // without checking whether it was handled.
                        dismissAppMenu()
                        actionUrlManager.handleActionUrl(
                            ActionUrl(
                                actionUri = "purple://app/settings/open".toUri()
                            )
                        )
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Does nothing when the host activity is not an AppMenuActivity, so the menu stays open.
     */
    private fun dismissAppMenu() {
        if (activity is AppMenuActivity) {
            (activity as AppMenuActivity).close()
        }
    }
}
