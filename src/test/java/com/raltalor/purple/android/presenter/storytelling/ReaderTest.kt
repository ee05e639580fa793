package com.raltalor.purple.android.presenter.storytelling

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.issuecontent.CatalogDownloadableIssueServiceFactory
import app.issuecontent.DefaultIssueContentUrlBuilder
import app.issuecontent.IssueContentManagerFactory
import app.issuecontent.IssueDownloadController
import app.issuecontent.PackageBundleUrlResolver
import app.presenter.PresenterContext
import app.presenter.di.ApiKeyFactory
import app.presenter.di.BaseUrlFactory
import app.presenter.di.ContentLoaderFragmentInjector
import app.presenter.di.ContentLoaderFragmentViewModelFactory
import app.presenter.di.ContentRequest
import app.presenter.di.PresenterStorytellingFragmentInjector
import app.presenter.di.ServiceProviderFactory
import app.presenter.di.StorytellingConfigurator
import app.presenter.di.StorytellingPresenterFactory
import app.presenter.di.UserIdFactory
import app.presenter.di.ViewModelFactory
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.bookmarks.PurpleSoftBookmarkManager
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialIssueInfo
import com.raltalor.purple.android.kiosk.OpenContentParams.TrackingConfig
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.web.WebHostActivity
import com.raltalor.purple.android.ui.web.WebTestGraph
import com.raltalor.purple.android.ui.web.idleUntil
import com.raltalor.purple.android.ui.web.unused
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import content.ContentLoaderImplFactory
import dagger.internal.InstanceFactory
import dispatchers.DefaultDispatcherProvider
import issues.IssueContentIds
import java.lang.reflect.Proxy
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import metadata.MetadataManagerImpl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.StorageManager
import storytelling.IssuePagerInjector
import storytelling.MultiIssueContentPresenterFragmentInjector
import storytelling.MultiIssueViewModelFactory

/**
 * Reading an issue: the multi-issue presenter opens a downloaded issue through its content loader
 * into the issue pager, whose page shows the issue's page file. The three components are wired as
 * AppComponents wires them (its injectors and factories); the engine gets no JavaScript bridges.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val web = WebTestGraph(app, server)
    private val graph = web.catalog.apply {
        core.runtimeConfig.updateAppConfig(
            AppConfig(settings = mapOf("kioskBaseUrl" to server.url("/").toString(), "kioskId" to "kiosk-1"))
        )
    }
    private val issueService = CatalogDownloadableIssueServiceFactory.newInstance(graph.repository, DefaultDispatcherProvider())
    private val issueContentManager = IssueContentManagerFactory.newInstance(
        PurpleIssueContentManager(
            AndroidContentManager.getInstance(app),
            StorageManager(app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))),
            ConnectivityServiceImpl(app, app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager),
            PackageBundleUrlResolver(
                graph.repository, graph.kioskConfig,
                DefaultIssueContentUrlBuilder(graph.subscriptionCodesManager, graph.core.requestUrlBuilder, graph.entitlementManager, graph.accountService),
            ),
            DefaultDispatcherProvider(),
        )
    )
    private val bookmarkStore = PurpleSoftBookmarkManager(app.getSharedPreferences("softbookmarks", Context.MODE_PRIVATE))
    private val tracking = quiet<TrackingManager>()
    private val fragmentFactory = StorytellingPresenterFactory.create().get()
    private val opened = mutableListOf<String>()

    @After
    fun tearDown() = server.shutdown()

    /** A service whose calls the test does not look at: each does nothing. */
    private inline fun <reified T> quiet(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private inner class MultiIssue(private val params: OpenContentParams) : MultiIssueComponent, MultiIssueComponent.Builder {
        override fun openContentParams(openContentParams: OpenContentParams) = this
        override fun contentKey(contentKey: String) = this
        override fun build() = this
        override fun contentLoaderComponentBuilder() = ContentLoader(params)
        override fun inject(multiIssueContentPresenterFragment: MultiIssueContentPresenterFragment) {
            val fragment = multiIssueContentPresenterFragment
            MultiIssueContentPresenterFragmentInjector.injectStorytellingConfigurator(fragment, fragmentFactory)
            MultiIssueContentPresenterFragmentInjector.injectAppMenuManager(fragment, web.appMenuManager)
            MultiIssueContentPresenterFragmentInjector.injectActionUrlManager(fragment, web.actionUrlManager)
            MultiIssueContentPresenterFragmentInjector.injectPresenterMode(fragment, PresenterMode.ISSUES)
            MultiIssueContentPresenterFragmentInjector.injectIssueContentManager(fragment, issueContentManager)
            MultiIssueContentPresenterFragmentInjector.injectTrackingManager(fragment, tracking)
            MultiIssueContentPresenterFragmentInjector.injectViewModelFactory(
                fragment, ViewModelFactory(MultiIssueViewModelFactory.create(InstanceFactory.create(issueService), InstanceFactory.create(params)))
            )
        }
    }

    private inner class ContentLoader(private val params: OpenContentParams) : ContentLoaderComponent, ContentLoaderComponent.Builder {
        private lateinit var request: ContentRequest
        override fun contentRequest(contentRequest: ContentRequest) = apply { request = contentRequest }
        override fun contentKey(contentKey: String) = this
        override fun build() = this
        override fun issuePagerComponentBuilder() = IssuePager(params)
        override fun inject(contentLoaderFragment: ContentLoaderFragment) {
            val fragment = contentLoaderFragment
            ContentLoaderFragmentInjector.injectKioskContext(fragment, web.kioskContext)
            ContentLoaderFragmentInjector.injectTrackingManager(fragment, tracking)
            ContentLoaderFragmentInjector.injectIssueCleanupManager(
                fragment,
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IssueDownloadController::class.java)) { _, method, args ->
                    if (method.name == "onIssueOpened") opened += args[0] as String
                    null
                } as IssueDownloadController,
            )
            ContentLoaderFragmentInjector.injectViewModelFactory(
                fragment,
                ViewModelFactory(
                    ContentLoaderFragmentViewModelFactory.create(
                        InstanceFactory.create(PresenterMode.ISSUES),
                        ServiceProviderFactory.create(request, ContentLoaderImplFactory.create()),
                        InstanceFactory.create(issueContentManager), InstanceFactory.create(bookmarkStore), InstanceFactory.create(tracking),
                        InstanceFactory.create(issueService), InstanceFactory.create(DefaultDispatcherProvider()),
                        ApiKeyFactory.create(request), BaseUrlFactory.create(request),
                        UserIdFactory.create(request),
                    )
                )
            )
            ContentLoaderFragmentInjector.injectStorytellingConfigurator(fragment, fragmentFactory)
            ContentLoaderFragmentInjector.injectPluginManager(fragment, unused())
            ContentLoaderFragmentInjector.injectIssueContentManager(fragment, issueContentManager)
            ContentLoaderFragmentInjector.injectResourceStore(fragment, graph.core.resourcesManager)
            ContentLoaderFragmentInjector.injectPurpleWebViewContext(fragment, web.webViewContext)
            ContentLoaderFragmentInjector.injectOpenContentParams(fragment, params)
        }
    }

    private inner class IssuePager(private val params: OpenContentParams) : IssuePagerComponent, IssuePagerComponent.Builder {
        private lateinit var module: StorytellingConfigurator
        private val engine by lazy {
            StorytellingEngine.Builder()
                .setContentId("engine")
                .setContentProvider(module.wrapContentProvider(module.loadIssueContent(issueContentManager)))
                .setBaseUri(Uri.parse(app.getString(R.string.issue_content_url)))
                .build()
        }
        override fun issuePagerModule(issuePagerModule: StorytellingConfigurator) = apply { module = issuePagerModule }
        override fun issuePagerFragment(issuePagerFragment: IssuePagerFragment) = this
        override fun build() = this
        override fun inject(issuePagerFragment: IssuePagerFragment) {
            IssuePagerInjector.injectStorytellingConfigurator(issuePagerFragment, fragmentFactory)
            IssuePagerInjector.injectPresenterContext(
                issuePagerFragment,
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PresenterContext::class.java)) { _, method, _ ->
                    if (method.name == "getBookmarkStore") bookmarkStore else error("not used: ${method.name}")
                } as PresenterContext,
            )
            IssuePagerInjector.injectTrackingManager(issuePagerFragment, tracking)
            IssuePagerInjector.injectIssuePagerHelper(issuePagerFragment, module.buildPresenterArgs(app))
            IssuePagerInjector.injectOpenContentParams(issuePagerFragment, params)
        }
        override fun inject(presenterStorytellingFragment: PresenterStorytellingFragment) {
            val fragment = presenterStorytellingFragment
            PresenterStorytellingFragmentInjector.injectKioskContext(fragment, web.kioskContext)
            PresenterStorytellingFragmentInjector.injectResourceStore(fragment, graph.core.resourcesManager)
            PresenterStorytellingFragmentInjector.injectIssuePagerHelper(fragment, module.buildPresenterArgs(app))
            PresenterStorytellingFragmentInjector.injectJsonConverter(fragment, MetadataManagerImpl())
            PresenterStorytellingFragmentInjector.injectStorytellingEngine(fragment, engine)
            PresenterStorytellingFragmentInjector.injectPurpleWebViewContext(fragment, web.webViewContext)
        }
        override fun inject(multiPageShareDialogFragment: MultiPageShareDialogFragment) = error("not used")
    }

    private fun zip(vararg files: Pair<String, String>) = Buffer().also { buffer ->
        ZipOutputStream(buffer.outputStream()).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        }
    }

    @Test
    fun opensADownloadedIssueInTheIssuePager() {
        runBlocking {
            graph.repository.saveIssue(graph.storeIssue("1").copy(purchaseOptions = setOf(CatalogPurchaseOption.ENTITLEMENT)))
            graph.database.issueContentDao().saveIssueContents(
                listOf(CatalogIssueContentRelation("1", "bundle-1", 3, CatalogIssueContentType.CONTENT_BUNDLE, "content.zip", 10))
            )
        }
        server.enqueue(
            MockResponse().setBody(
                zip(
                    "index.json" to """{"contents":[{"id":"p1","alias":"cover","url":"cover.html"},{"id":"p2","url":"p2.html"}]}""",
                    "cover.html" to "<p>cover</p>",
                    "p2.html" to "<p>two</p>",
                )
            )
        )
        val params = OpenContentParams(listOf("1"), InitialIssueInfo("1"), TrackingConfig("ISSUE"))
        val activity = Robolectric.buildActivity(WebHostActivity::class.java).setup().get()
        activity.purpleActivityComponent =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, method, _ ->
                if (method.name == "multiIssueComponentBuilder") MultiIssue(params) else error("not used: ${method.name}")
            } as AppComponent
        val presenter = MultiIssueContentPresenterFragment().apply {
            arguments = bundleOf("openContentParams" to params, "optionalExtras" to bundleOf("content_presenter" to "KioskContentPresenter"))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, presenter).commitNow()

        idleUntil { presenter.issueAdapter.currentFragment?.childFragmentManager?.fragments?.any { it is IssuePagerFragment } == true }
        val pager = presenter.issueAdapter.currentFragment!!.childFragmentManager.fragments.filterIsInstance<IssuePagerFragment>().single()
        assertEquals(IssueContentIds.create("pub-1", "1"), presenter.issueAdapter.currentFragment!!.contentId)
        assertEquals("p1", pager.currentContent?.id)
        idleUntil { pager.childFragmentManager.fragments.any { it is PresenterStorytellingFragment && it.view != null } }
        val page = pager.childFragmentManager.fragments.filterIsInstance<PresenterStorytellingFragment>().first()
        val webView = (page.view as android.view.ViewGroup).let { root -> findWebView(root) }
        assertEquals(app.getString(R.string.issue_content_url) + "bundle-1/cover.html", shadowOf(webView).lastLoadedUrl)
        assertEquals(
            mapOf("ISSUE_ID" to "1", "CONTENT_NAME" to "Issue 1", "PAGE_ID" to "p1", "PAGE_ALIAS" to "cover", "PAGE_LABEL" to "1", "PAGE_INDEX" to "0"),
            pager.getPagePropertiesMap(),
        )
        assertEquals(1, server.requestCount)
        // the issue being read is kept by the cleanup, and stays installed
        idleUntil { opened == listOf("1") }
        assertTrue(issueContentManager.getIssueDownloadState(IssueContentIds.create("pub-1", "1")).exists("bundle-1/cover.html"))
    }

    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
