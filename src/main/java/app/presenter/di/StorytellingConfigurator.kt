/*
 * Reads a storytelling screen's launch arguments from a Bundle once, at construction, and then
 * serves them to the builder methods. buildPresenterArgs merges those arguments with boolean
 * resource flags into a ContentLaunchParams. buildStorytellingEngine assembles a
 * StorytellingEngine from the content key, a file-access wrapper, a base URI, JavaScript
 * interfaces for each WebView and a chain of request handlers. The private create helpers run only
 * when the engine calls the matching registered lambda with a WebView, not while the engine is
 * being built. Missing required arguments fail in the constructor, before any builder method can
 * run.
 */
package app.presenter.di

import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import android.webkit.WebView
import app.content.storage.DownloadableIssueService
import app.content.storage.ContentProvider
import dispatchers.DispatcherProvider
import issues.IssueContentIds
import app.issuecontent.ContentProviderFileAccess
import com.raltalor.purple.android.R.bool as BoolRes
import com.raltalor.purple.android.R.string as StringResources
import com.raltalor.purple.storytellingengine.android.FileAccess as StorytellingContentProvider
import android.net.Uri
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.presenter.storytelling.MultiIssueContentPresenterFragment
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.AndroidAssetsRequestHandler
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.BookmarkJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.bookmark.BookmarkResourcesRequestHandler
import com.raltalor.purple.android.ui.web.KioskJavaScriptInterfaceFactory as CatalogJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.ContentJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.DynamicResourcesRequestHandler
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.IssueContentRequestHandler
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactoryFactory
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.PurpleWebViewJavaScriptInterface
import com.raltalor.purple.android.ui.web.RequestHandlerWrapper
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory
import com.raltalor.purple.storytellingengine.android.StorytellingEngine

class StorytellingConfigurator(arguments: Bundle) {

    /**
     * Required string argument. checkNotNull makes construction fail with IllegalStateException
     * when the key is absent or its value is null, so later methods can use it without checks.
     */
    private val issueId: String = checkNotNull(arguments.getString("ARG_ISSUE_ID"))

    private val contentId: String = checkNotNull(arguments.getString("ARG_CONTENT_ID"))

    private val contentName: String = checkNotNull(arguments.getString("ARG_CONTENT_NAME"))

    /**
     * ContentBundle is read as a Parcelable and fails construction the same way when it is absent.
     * The same instance later goes both into ContentLaunchParams and to the _issue interface.
     */
    private val contentBundle: ContentBundle = checkNotNull(arguments.getParcelable<ContentBundle>("ARG_CONTENT_BUNDLE"))

    /**
     * A missing boolean key reads as false, here through the explicit default and in the fields
     * below through getBoolean's own default. An empty Bundle therefore leaves all of these
     * switches off.
     */
    private val disableTocButton: Boolean = arguments.getBoolean("ARG_DISABLE_TOC_BUTTON", false)

    /**
     * The stored int is used as an index into TocStyle.values(). A missing key reads as 0 and
     * picks the first constant, for example a stored 1 selects values()[1], and a negative or
     * too-large value throws ArrayIndexOutOfBoundsException during construction.
     */
    private val tocStyle: TocStyle = TocStyle.values()[arguments.getInt("ARG_TOC_STYLE")]

    private val tocPageLabelsEnabled: Boolean = arguments.getBoolean("ARG_TOC_PAGE_LABELS_ENABLED")

    private val preview: Boolean = arguments.getBoolean("ARG_PREVIEW")

    private val forceContentSharingEnabled: Boolean = arguments.getBoolean("ARG_FORCE_CONTENT_SHARING_ENABLED")

    private val contentShareIconDisabled: Boolean = arguments.getBoolean("ARG_CONTENT_SHARE_ICON_DISABLED")

    private fun createContentInterface(contentJavaScriptInterfaceFactory: ContentJavaScriptInterfaceFactory, webView: WebView): Any {
        return contentJavaScriptInterfaceFactory.create(webView)
    }

    private fun createEntitlementInterface(entitlementJavaScriptInterfaceFactory: EntitlementJavaScriptInterfaceFactory, webView: WebView): Any {
        return entitlementJavaScriptInterfaceFactory.create(webView)
    }

    /**
     * Takes the configurator as an argument and reads its contentId and contentBundle. The _issue
     * lambda passes this same instance, so the interface sees the arguments read at construction.
     */
    private fun createIssueInterface(issueJavaScriptInterfaceFactoryFactory: IssueJavaScriptInterfaceFactoryFactory, storytellingConfigurator: StorytellingConfigurator, issuePagerFragment: IssuePagerFragment, webView: WebView): Any {
        return issueJavaScriptInterfaceFactoryFactory.create(
            webView,
            storytellingConfigurator.contentId,
            storytellingConfigurator.contentBundle,
            issuePagerFragment
        )
    }

    private fun createIssuePagerInterface(issuePagerFragment: IssuePagerFragment, issuePagerJavaScriptInterfaceFactory: IssuePagerJavaScriptInterfaceFactory, webView: WebView): Any {
        // FragmentLookup.find is asked for a MultiIssueContentPresenterFragment starting from the
        // pager fragment. A null result throws IllegalStateException when the engine requests the
        // _issuePager interface, not when buildStorytellingEngine runs.
        val multiIssueContentPresenterFragment =
            FragmentLookup.find(issuePagerFragment, MultiIssueContentPresenterFragment::class.java)
                ?: error("Not used in parent fragment of type MultiIssueContentPresenterFragment")
        // The issue id comes from the pager fragment's configuration, not from the ARG_ISSUE_ID
        // field of this class.
        val issueId = issuePagerFragment.issuePagerConfiguration.issueId
        return issuePagerJavaScriptInterfaceFactory.create(webView, issueId, multiIssueContentPresenterFragment)
    }

    private fun createMediaInterface(mediaJavaScriptInterfaceFactory: MediaJavaScriptInterfaceFactory, webView: WebView): Any {
        return mediaJavaScriptInterfaceFactory.create(webView)
    }

    private fun createShareInterface(shareJavaScriptInterfaceFactory: ShareJavaScriptInterfaceFactory, webView: WebView): Any {
        return shareJavaScriptInterfaceFactory.create(webView)
    }

    private fun createAppInterface(appJavaScriptInterfaceFactory: AppJavaScriptInterfaceFactory, webView: WebView): Any {
        return appJavaScriptInterfaceFactory.create(webView, true)
    }

    private fun createBookmarkInterface(
        bookmarkJavaScriptInterfaceFactory: BookmarkJavaScriptInterfaceFactory,
        issuePagerFragment: IssuePagerFragment,
        webView: WebView
    ): Any {
        return bookmarkJavaScriptInterfaceFactory.create(webView, issuePagerFragment)
    }

    private fun createStateInterface(
        stateJavaScriptInterfaceFactory: StateJavaScriptInterfaceFactory,
        webView: WebView
    ): Any {
        return stateJavaScriptInterfaceFactory.create(webView)
    }

    private fun createStoreInterface(
        storeJavaScriptInterfaceFactory: StoreJavaScriptInterfaceFactory,
        webView: WebView
    ): Any {
        return storeJavaScriptInterfaceFactory.create(webView)
    }

    private fun createTrackingInterface(trackingJavaScriptInterfaceFactory: TrackingJavaScriptInterfaceFactory, webView: WebView): Any {
        return trackingJavaScriptInterfaceFactory.create(webView)
    }

    /**
     * Unlike the other helpers, this one builds its interface directly instead of through a
     * factory, giving it the dispatcher provider and the pager fragment.
     */
    private fun createPurpleInterface(dispatcherProvider: DispatcherProvider, issuePagerFragment: IssuePagerFragment, webView: WebView): Any {
        return PurpleWebViewJavaScriptInterface(webView, dispatcherProvider, issuePagerFragment)
    }

    private fun createCatalogInterface(catalogJavaScriptInterfaceFactory: CatalogJavaScriptInterfaceFactory, webView: WebView): Any {
        return catalogJavaScriptInterfaceFactory.create(webView)
    }

    private fun createConsentInterface(consentJavaScriptInterfaceFactory: ConsentJavaScriptInterfaceFactory, webView: WebView): Any {
        return consentJavaScriptInterfaceFactory.create(webView)
    }

    /**
     * Adapts the app's ContentProvider to the engine's FileAccess type by wrapping it in
     * ContentProviderFileAccess. The result has the type that buildStorytellingEngine expects for
     * its contentProvider parameter.
     */
    fun wrapContentProvider(contentProvider: ContentProvider): StorytellingContentProvider {
        return ContentProviderFileAccess(contentProvider)
    }

    /**
     * Combines the arguments read at construction with five boolean resources of the application.
     * The values are passed by position, and many of them are Booleans, so reordering either list
     * swaps flags without any compile error.
     */
    fun buildPresenterArgs(application: Application): ContentLaunchParams {
        val resources = application.resources

        val orientationChangeEnabled = resources.getBoolean(BoolRes.orientation_change_enabled)
        val autoHideMenuEnabled = resources.getBoolean(BoolRes.auto_hide_menu_enabled)
        val darkModeEnabled = resources.getBoolean(BoolRes.dark_mode_enabled)
        // Follows the app-wide table of contents setting
        val tocEnabled = resources.getBoolean(BoolRes.toc_enabled)
        val toolbarDefaultRole = resources.getBoolean(BoolRes.toolbar_default_role)

        return ContentLaunchParams(
            issueId,
            contentId,
            contentName,
            contentBundle,
            orientationChangeEnabled,
            darkModeEnabled,
            tocEnabled,
            toolbarDefaultRole,
            autoHideMenuEnabled,
            disableTocButton,
            tocStyle,
            tocPageLabelsEnabled,
            preview,
            forceContentSharingEnabled
        )
    }

    /**
     * Looks up by contentId, not issueId, and returns whatever getIssueDownloadState gives as the
     * ContentProvider.
     */
    fun loadIssueContent(issueContentManager: IssueContentManager): ContentProvider {
        return issueContentManager.getIssueDownloadState(contentId)
    }

    /**
     * Each factory and the pager fragment are captured by the lambdas below instead of being used
     * at once. They are touched only when the engine calls a lambda with a WebView, which can be
     * after this method has returned.
     */
    fun buildStorytellingEngine(
        application: Application,
        contentProvider: StorytellingContentProvider,
        dispatcherProvider: DispatcherProvider,
        resources: Resources,
        appResourcesManager: ResourceStore,
        issueContentManager: IssueContentManager,
        downloadableIssueService: DownloadableIssueService,
        appJavaScriptInterfaceFactory: AppJavaScriptInterfaceFactory,
        bookmarkJavaScriptInterfaceFactory: BookmarkJavaScriptInterfaceFactory,
        catalogJavaScriptInterfaceFactory: CatalogJavaScriptInterfaceFactory,
        consentJavaScriptInterfaceFactory: ConsentJavaScriptInterfaceFactory,
        contentJavaScriptInterfaceFactory: ContentJavaScriptInterfaceFactory,
        entitlementJavaScriptInterfaceFactory: EntitlementJavaScriptInterfaceFactory,
        issueJavaScriptInterfaceFactoryFactory: IssueJavaScriptInterfaceFactoryFactory,
        issuePagerJavaScriptInterfaceFactory: IssuePagerJavaScriptInterfaceFactory,
        mediaJavaScriptInterfaceFactory: MediaJavaScriptInterfaceFactory,
        shareJavaScriptInterfaceFactory: ShareJavaScriptInterfaceFactory,
        stateJavaScriptInterfaceFactory: StateJavaScriptInterfaceFactory,
        storeJavaScriptInterfaceFactory: StoreJavaScriptInterfaceFactory,
        trackingJavaScriptInterfaceFactory: TrackingJavaScriptInterfaceFactory,
        graphQLCatalogRepository: GraphQLCatalogRepository,
        issuePagerFragment: IssuePagerFragment
    ): StorytellingEngine {
        // Each call starts from a new Builder, so the interfaces and request handlers registered
        // below never carry over between engines.
        val builder = StorytellingEngine.Builder()

        // The engine receives the key derived by IssueContentIds, the same conversion
        // ContentRequest.contentIdKey uses, rather than the raw contentId.
        builder.setContentId(IssueContentIds.toContentIdKey(contentId))

        builder.setContentProvider(contentProvider)

        // The issue content URL resource is parsed once here and later set as the engine's base
        // URI.
        val issueContentUrl = resources.getString(StringResources.issue_content_url)
        val issueContentUri = Uri.parse(issueContentUrl)

        // JavaScript interfaces exposed to the storytelling web views, keyed by their JS name
        builder.addJavaScriptInterface("_app") { webView: WebView ->
            this@StorytellingConfigurator.createAppInterface(
                appJavaScriptInterfaceFactory,
                webView
            )
        }

        // The bookmark interface also receives the pager fragment passed to this method.
        builder.addJavaScriptInterface("_bookmark") { webView: WebView ->
            this@StorytellingConfigurator.createBookmarkInterface(
                bookmarkJavaScriptInterfaceFactory,
                issuePagerFragment,
                webView
            )
        }

        builder.addJavaScriptInterface("_catalog") { webView: WebView ->
            this@StorytellingConfigurator.createCatalogInterface(
                catalogJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_consent") { webView: WebView ->
            this@StorytellingConfigurator.createConsentInterface(
                consentJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_content") { webView: WebView ->
            this@StorytellingConfigurator.createContentInterface(
                contentJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_entitlement") { webView: WebView ->
            this@StorytellingConfigurator.createEntitlementInterface(
                entitlementJavaScriptInterfaceFactory,
                webView
            )
        }

        // Passes this@StorytellingConfigurator so that the helper reads this instance's contentId
        // and contentBundle.
        builder.addJavaScriptInterface("_issue") { webView: WebView ->
            this@StorytellingConfigurator.createIssueInterface(
                issueJavaScriptInterfaceFactoryFactory,
                this@StorytellingConfigurator,
                issuePagerFragment,
                webView
            )
        }

        // Creating this interface throws if no MultiIssueContentPresenterFragment can be found
        // from the pager fragment.
        builder.addJavaScriptInterface("_issuePager") { webView: WebView ->
            this@StorytellingConfigurator.createIssuePagerInterface(
                issuePagerFragment,
                issuePagerJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_media") { webView: WebView ->
            this@StorytellingConfigurator.createMediaInterface(
                mediaJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_share") { webView: WebView ->
            this@StorytellingConfigurator.createShareInterface(
                shareJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_state") { webView: WebView ->
            this@StorytellingConfigurator.createStateInterface(
                stateJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_store") { webView: WebView ->
            this@StorytellingConfigurator.createStoreInterface(
                storeJavaScriptInterfaceFactory,
                webView
            )
        }

        builder.addJavaScriptInterface("_tracking") { webView: WebView ->
            this@StorytellingConfigurator.createTrackingInterface(
                trackingJavaScriptInterfaceFactory,
                webView
            )
        }

        // _purple is registered last and is the only interface that uses the dispatcher provider.
        builder.addJavaScriptInterface("_purple") { webView: WebView ->
            this@StorytellingConfigurator.createPurpleInterface(
                dispatcherProvider,
                issuePagerFragment,
                webView
            )
        }

        // The base URI is the value parsed from the issue_content_url resource above.
        builder.setBaseUri(issueContentUri)

        // Debug mode follows the toolbar module's toolbar_debug_logging boolean, read from the
        // Resources passed in rather than from application.resources.
        builder.setDebugEnabled(resources.getBoolean(com.raltalor.purple.android.presenter.toolbar.R.bool.toolbar_debug_logging))

        // Request handlers serving assets, dynamic resources, bookmarks and issue content
        builder.addRequestHandler(RequestHandlerWrapper(AndroidAssetsRequestHandler(application)))

        // Dynamic resources are served from the ResourceStore passed in as appResourcesManager,
        // and each handler is wrapped in RequestHandlerWrapper before it is added.
        builder.addRequestHandler(RequestHandlerWrapper(DynamicResourcesRequestHandler(appResourcesManager)))

        builder.addRequestHandler(RequestHandlerWrapper(BookmarkResourcesRequestHandler(application)))

        // The issue content handler is added last and needs both the download service and the
        // issue content manager.
        builder.addRequestHandler(RequestHandlerWrapper(
            IssueContentRequestHandler(downloadableIssueService, issueContentManager)
        ))

        return builder.build()
    }
}
