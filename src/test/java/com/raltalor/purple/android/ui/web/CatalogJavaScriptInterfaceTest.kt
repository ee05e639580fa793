/*
 * Builds the `_catalog` bridge through its generated factory, with the real repository, content
 * store, cleanup manager and connectivity service, over a MockWebServer that serves both the
 * catalog queries and the content zips. The WebView never runs a script; it records each one, so a
 * test calls a bridge method with a callback id and JSON params and then uses awaitScript to wait
 * for the matching _purpleCallback or _purpleEvent and parse its arguments. Responses are queued
 * in the order the bridge will request them, and afterwards takeRequest reads those requests in
 * the same order to check the variables that were sent. The entitlement manager is a proxy whose
 * login-state flow is driven by the test.
 */
package com.raltalor.purple.android.ui.web

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import app.issuecontent.CatalogDownloadableIssueServiceFactory
import app.issuecontent.IssueCleanupFactory
import app.issuecontent.KioskManagerFactory
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issue
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.details
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issuesResponse
import com.raltalor.purple.android.catalog.graphql.CatalogIssueInstallState
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginStateChangeReason
import com.raltalor.purple.android.entitlement.LoginStateChange
import com.raltalor.purple.android.kiosk.DefaultKioskManager
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager
import dagger.internal.Provider
import dispatchers.DefaultDispatcherProvider
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kioskjs.KioskJavaScriptInterface_Factory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import persistence.PreferencesPersistentDataService
import storage.SettingsManager

/** The `_catalog` bridge as the component creates it, on a MockWebServer catalog and content host. */
@RunWith(RobolectricTestRunner::class)
class CatalogJavaScriptInterfaceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    /**
     * kioskBaseUrl points at the server root, so bundle downloads reach the same server, and
     * kioskId becomes part of the package path checked in the download test.
     */
    private val graph = CatalogGraph(app, server).apply {
        core.runtimeConfig.updateAppConfig(
            AppConfig(settings = mapOf("kioskBaseUrl" to server.url("/").toString(), "kioskId" to "kiosk-1"))
        )
    }
    /**
     * The system ConnectivityManager is kept so that the offline case can clear its active network
     * through the Robolectric shadow.
     */
    private val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val connectivity = ConnectivityServiceImpl(app, connectivityManager)
    private val settings = SettingsManager(
        app, PreferencesPersistentDataService(app.resources, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    )
    private val contentManager = AndroidContentManager.getInstance(app)
    private val issueContent = graph.issueContent
    private val cleanup = IssueCleanupFactory.newInstance(
        PurpleIssueCleanupManager(
            contentManager, issueContent, settings,
            CatalogDownloadableIssueServiceFactory.newInstance(graph.repository, DefaultDispatcherProvider()), DefaultDispatcherProvider(), 0,
        )
    )

    /**
     * Starts logged out with reason NONE; the invalidation test pushes new values into this flow.
     */
    private val loginStates = MutableStateFlow(LoginStateChange(LoginState.LOGGED_OUT, LoginStateChangeReason.NONE))
    /**
     * getLoginStateChangeReasonFlow returns the test's flow, and every other method on the proxy
     * returns the graph's access token, whatever that method's name.
     */
    private val entitlement = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EntitlementManager::class.java)) { _, method, _ ->
        if (method.name == "getLoginStateChangeReasonFlow") loginStates else graph.entitlementManager.accessToken
    } as EntitlementManager

    /** Every script the bridge evaluated in the page. */
    private val scripts = CopyOnWriteArrayList<String>()
    /**
     * The override records each script and never runs it or calls resultCallback. The list is a
     * copy-on-write one, so scripts can be appended while awaitScript filters it.
     */
    private val webView = object : WebView(app) {
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            scripts += script
        }
    }
    /**
     * Each Provider builds or returns its dependency when the factory asks for it, and
     * create(webView) binds the bridge to the recording view.
     */
    private val catalog = KioskJavaScriptInterfaceFactory_Impl.createFactoryProvider(
        KioskJavaScriptInterface_Factory.create(
            Provider { DefaultDispatcherProvider() }, Provider { graph.repository },
            Provider { KioskManagerFactory.newInstance(DefaultKioskManager(issueContent, app)) }, Provider { issueContent },
            Provider { graph.purchasesManager }, Provider { graph.subscriptionCodesManager }, Provider { entitlement },
            Provider { cleanup }, Provider { connectivity }, Provider { graph.accountService },
        )
    ).get().create(webView)

    @After
    fun tearDown() {
        // The bridge is destroyed first, and only then are the database and server it uses shut
        // down.
        catalog.destroy()
        graph.database.close()
        server.shutdown()
    }

    /** The arguments `[error, result]` the page got for [callbackId]. */
    private fun answer(callbackId: String): List<JsonElement> = awaitScript("_purpleCallback(\"$callbackId\"") { args ->
        listOf(args[1], args[2])
    }

    /**
     * Each pass runs the main looper and then looks for scripts containing the marker. For
     * `_purpleCallback("c1", e, r);` it cuts everything up to `_purpleCallback(`, drops the
     * trailing `);`, and parses `["c1", e, r]`. The first non-null value returned by read ends the
     * wait.
     */
    private fun <T> awaitScript(marker: String, read: (JsonArray) -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            scripts.filter { marker in it }.firstNotNullOfOrNull { script ->
                val args = script.substringAfter(marker.substringBefore('"')).removeSuffix(");")
                read(JsonParser.parseString("[$args]").asJsonArray)
            }?.let { return it }
            // Polls every 20 ms; after 10 seconds check throws with the marker in its message.
            check(System.currentTimeMillis() < deadline) { "the page got no $marker" }
            Thread.sleep(20)
        }
    }

    @Test
    fun getIssuesAnswersThePageWithTheServersIssues() {
        // Two issues are served, the second one not purchased.
        server.enqueue(issuesResponse(issue("i1"), issue("i2", purchased = false)))

        catalog.getIssues("c1", """{"filter":{"publication":{"id":{"operation":"EQUAL","value":"pub-1"}}},"sort":[{"index":{"direction":"DESC"}}],"limit":2}""")

        val (error, page) = answer("c1")
        assertTrue(error.isJsonNull)
        val nodes = page.asJsonObject["nodes"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("i1", "i2"), nodes.map { it["id"].asString })
        assertEquals(listOf(true, false), nodes.map { it["purchased"].asBoolean })
        assertEquals("NOT_INSTALLED", nodes[0]["state"].asJsonObject["installState"].asString)
        // The page's query is translated for the server: the filter gains negated:false, sort
        // becomes issueComparators and limit becomes first.
        val variables = server.takeRequest().body.readUtf8()
        assertTrue(variables, variables.contains(""""filter":{"publication":{"id":{"negated":false,"operation":"EQUAL","value":"pub-1"}}}"""))
        assertTrue(variables, variables.contains(""""issueComparators":[{"index":{"direction":"DESC"}}],"first":2"""))
    }

    @Test
    fun publicationsWithTheirIssuesAndTheMetadataAnswerThePageASearchNeedsAPhrase() {
        // One publication that embeds issue i1 in its issues connection, with hasNextPage true.
        server.enqueue(MockResponse().setBody("""
            {"data":{"catalog":{"publicationsConnection":{"__typename":"CatalogPublicationsConnection",
             "pageInfo":{"hasNextPage":true},"totalCount":4,
             "publicationEdges":[{"cursor":"p0","publication":{"__typename":"Publication","id":"pub-1","name":"Daily",
               "description":"News","type":"KIOSK","index":0,"language":"de","currentIssueId":"i1",
               "printSubscriptionEnabled":false,"freeConsumable":false,
               "thumbnails":[{"kind":"cover","url":"https://img.test/p.png"}],"properties":[],
               "issuesConnection":{"__typename":"PublicationIssuesConnection","pageInfo":{"hasNextPage":false},"totalCount":1,
                 "issueEdges":[{"cursor":"c0","issue":${issue("i1")}}]}}}]}}}}
        """))
        // Queued second, so it is served to the metadata query that runs after the publications
        // request has been taken.
        server.enqueue(MockResponse().setBody("""{"data":{"catalog":{"activePurchases":["ENTITLEMENT"]}}}"""))

        catalog.getPublications("p", """{"first":1,"includeIssues":true,"issuesParams":{"limit":3}}""")

        val publications = answer("p")[1].asJsonObject
        assertEquals(true, publications["hasNextPage"].asBoolean)
        val publication = publications["nodes"].asJsonArray.single().asJsonObject
        // The publication's thumbnail list of kind and url pairs reaches the page as an object
        // keyed by kind.
        assertEquals("https://img.test/p.png", publication["thumbnails"].asJsonObject["cover"].asString)
        assertEquals("i1", publication["issues"].asJsonObject["nodes"].asJsonArray.single().asJsonObject["id"].asString)
        // Options the page left out are sent as null, and issuesParams.limit becomes issueFirst.
        assertTrue(server.takeRequest().body.readUtf8().contains(""""first":1,"after":null,"includeIssues":true,"issueFilter":null,"issueComparators":null,"issueFirst":3"""))
        catalog.getMetadata("m")
        // The search params carry options but no phrase, so it is refused with INVALID_PARAMS.
        catalog.search("s", """{"options":{"fuzzy":true}}""")
        assertEquals("ENTITLEMENT", answer("m")[1].asJsonObject["activePurchases"].asJsonArray.single().asString)
        assertEquals("INVALID_PARAMS", answer("s")[0].asJsonObject["code"].asString)
    }

    @Test
    fun getProductsListsTheSubscriptionsAndPublicationProductsOfAProduct() {
        // Builds the connection fields the three product lists share, around the given edges.
        val connection = { edges: String -> """"__typename":"Connection","pageInfo":{"hasNextPage":false},"totalCount":1,"edges":[$edges]""" }
        server.enqueue(MockResponse().setBody("""
            {"data":{"catalog":{"issues":{${connection("")}},
             "subscriptions":{${connection("""{"cursor":"s0","subscription":{"__typename":"AppSubscription","id":"sub-1",
               "name":"Monthly","description":"","type":"AUTO_RENEWABLE","duration":"P1M","hidden":false,"productId":"product-1",
               "purchased":true,"additionalUnlocks":{"count":2,"unit":"MONTH"},
               "eligibilityInfo":{"trial":null,"introductoryPricing":false,"discountOffers":false},
               "currentReceiptInfo":{"isTrialPeriod":false,"isIntroOfferPeriod":false,"expirationDate":"2026-01-01T00:00:00Z",
                 "autoResumeDate":null,"autoRenewing":true},
               "historicReceiptInfo":{"hadPurchased":true,"hadTrial":false,"hadIntroductoryPricing":false},
               "thumbnails":[],"properties":[],
               "publicationSubscriptions":[{"id":"ps-1","publication":{"id":"pub-1"},"unlocksAllContentDuringPeriod":true}]}}""")}},
             "publicationProducts":{${connection("""{"cursor":"p0","publicationProduct":{"__typename":"PublicationProduct",
               "id":"pp-1","name":"Back issues","description":"","type":"BACK_ISSUE_COMPLETION","hidden":false,
               "productId":"product-1","purchased":false,"orderIndex":1,"includesLatestIssue":null,"thumbnails":[],"properties":[],
               "publications":[{"id":"ppp-1","publication":{"id":"pub-1"},"totalCount":1,"unlockableIssues":[{"id":"i1",
                 "name":"Issue i1","publicationDate":"2024-03-01T00:00:00Z","productId":"product-i1","publicationId":"pub-1",
                 "thumbnails":[]}]}]}}""")}}}}}
        """))

        catalog.getProducts("p", """{"productId":"product-1"}""")
        // Without a productId the call answers INVALID_PARAMS.
        catalog.getProducts("none", "{}")

        val products = answer("p")[1].asJsonObject
        val subscription = products["subscriptions"].asJsonArray.single().asJsonObject
        // The ISO expirationDate reaches the page as epoch milliseconds.
        assertEquals(1_767_225_600_000, subscription["currentReceiptInfo"].asJsonObject["expirationDate"].asLong)
        // publicationSubscriptions reach the page as an object keyed by publication id.
        assertEquals(true, subscription["publications"].asJsonObject["pub-1"].asJsonObject["unlocksAllContentDuringPeriod"].asBoolean)
        val product = products["publicationProducts"].asJsonArray.single().asJsonObject
        assertEquals("BACK_ISSUE_COMPLETION", product["type"].asString)
        assertEquals("i1", product["publications"].asJsonObject["pub-1"].asJsonObject["unlockableIssues"].asJsonArray.single().asJsonObject["id"].asString)
        assertTrue(server.takeRequest().body.readUtf8().contains(""""productId":"product-1""""))
        assertEquals("INVALID_PARAMS", answer("none")[0].asJsonObject["code"].asString)
    }

    /**
     * An in-memory zip with a single index.html entry; its size is announced as the bundle length
     * so that it matches the served body.
     */
    private fun zip() = Buffer().also { zip ->
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("index.html")); it.write("<p>page</p>".toByteArray()) }
    }

    /**
     * Polls the content state for the package key "pub-1_<issueId>" at version 3 until it is
     * COMPLETE.
     */
    private fun installed(issueId: String) = idleUntil {
        runBlocking { issueContent.getContentState("pub-1_$issueId", 3) }?.installState == CatalogIssueInstallState.COMPLETE
    }

    @Test
    fun startDownloadStoresTheIssueAndReportsItsStatesUntilInstalledThenDeleteRemovesIt() {
        val zip = zip()
        // The issue details response comes first and the zip second, in the order the download
        // asks for them.
        server.enqueue(issuesResponse(details("i1", bundleSize = zip.size)))
        server.enqueue(MockResponse().setBody(zip))
        // The listener is registered before the download starts, so state changes for i1 at
        // version 3 arrive as issueState_i1_3 events.
        catalog.addIssueStateListener("""{"publicationId":"pub-1","issueId":"i1","issueVersion":3}""")

        catalog.startDownload("d1", """{"issueId":"i1"}""")

        assertTrue(answer("d1")[0].isJsonNull)
        // Waits until one of those events reports COMPLETE; earlier progress events return null
        // from read and are skipped.
        awaitScript("_purpleEvent(\"issueState_i1_3\"") { args ->
            args[1].asJsonObject.takeIf { it["installState"].asString == "COMPLETE" }
        }
        // The first request looks the issue up by id through an OR filter.
        assertTrue(server.takeRequest().body.readUtf8().contains(""""filter":{"OR":[{"id":{"operation":"EQUAL","value":"i1"}}]}"""))
        val content = server.takeRequest().requestUrl!!
        // The second request downloads the bundle from a path built from kioskId and the bundle
        // id, and it carries providerType=entitlement.
        assertEquals("/packages/kiosk-1/bundle-i1/content.zip", content.encodedPath)
        assertEquals("entitlement", content.queryParameter("providerType"))
        // An issue that is not stored, here i9, answers NOT_INSTALLED rather than an error; the
        // installed one reports progress 100.
        catalog.getIssueStates("s1", """{"issueVersions":[{"issueId":"i1","issueVersion":3},{"issueId":"i9","issueVersion":1}]}""")
        val states = answer("s1")[1].asJsonObject
        assertEquals("COMPLETE", states["i1"].asJsonObject["installState"].asString)
        assertEquals(100, states["i1"].asJsonObject["progress"].asInt)
        assertEquals("NOT_INSTALLED", states["i9"].asJsonObject["installState"].asString)
        catalog.getLocalIssues("l1")
        val local = answer("l1")[1].asJsonObject["issues"].asJsonArray.single().asJsonObject
        assertEquals("COMPLETE", local["state"].asJsonObject["installState"].asString)
        server.enqueue(issuesResponse(issue("i1")))
        // A fresh catalog list also carries the local install state for i1.
        catalog.getIssues("g1", "{}")
        assertEquals("COMPLETE", answer("g1")[1].asJsonObject["nodes"].asJsonArray[0].asJsonObject["state"].asJsonObject["installState"].asString)

        // The delete must remove both the repository entry and the content package.
        catalog.deleteIssue("x1", """{"issueId":"i1"}""")

        assertTrue(answer("x1")[0].isJsonNull)
        assertNull(runBlocking { graph.repository.getIssueById("i1") })
        assertNull(runBlocking { issueContent.getContentPackage("i1") })
    }

    @Test
    fun aFreeIssueAndAPreviewDownloadWithoutPurchaseAndDeletingThePreviewRemovesIt() {
        val zip = zip()
        // An issue that is neither purchased nor purchasable still downloads.
        server.enqueue(issuesResponse(details("free", purchased = false, bundleSize = zip.size, purchasable = false)))
        server.enqueue(MockResponse().setBody(zip))
        catalog.startDownload("free", """{"issueId":"free"}""")
        assertTrue(answer("free")[0].isJsonNull)
        installed("free")

        val preview = """{"__typename":"PreviewIssue","id":"paid-p","version":3,"contentLength":"10","assets":[],
            "contentBundles":[{"id":"bundle-paid-p","url":"content.zip","contentLength":"${zip.size}"}]}"""
        server.enqueue(issuesResponse(details("paid", purchased = false, bundleSize = 10, preview = preview)))
        server.enqueue(MockResponse().setBody(zip))
        // Three outcomes in one call: paid needs payment, paid-p downloads through its preview
        // bundle, and gone is unknown. The `?.` below maps a result without errorCode to null.
        catalog.startDownloads("many", """{"issueIds":["paid","paid-p","gone"]}""")
        val results = answer("many")[1].asJsonObject["results"].asJsonObject
        assertEquals(
            mapOf("paid" to "PAYMENT_REQUIRED", "paid-p" to null, "gone" to "NOT_FOUND"),
            results.keySet().associateWith { results[it].asJsonObject["errorCode"]?.asString },
        )
        installed("paid-p")

        catalog.deleteIssue("x", """{"issueId":"paid-p"}""")
        assertTrue(answer("x")[0].isJsonNull)
        catalog.getLocalIssues("l")
        // Deleting the preview removes it from the local previewIssues list.
        assertEquals(0, answer("l")[1].asJsonObject["previewIssues"].asJsonArray.size())
    }

    @Test
    fun downloadsAndDeletionsThatCannotBeDoneAnswerTheirErrors() {
        // An empty result makes a single download answer NOT_FOUND.
        server.enqueue(issuesResponse())
        catalog.startDownload("missing", """{"issueId":"gone"}""")
        assertEquals("NOT_FOUND", answer("missing")[0].asJsonObject["code"].asString)

        server.enqueue(issuesResponse(details("unpaid", purchased = false, bundleSize = 10), details("empty")))
        // Each id gets its own errorCode in results; "empty" ends in UNKNOWN.
        catalog.startDownloads("many", """{"issueIds":["unpaid","empty","gone"]}""")
        val results = answer("many")[1].asJsonObject["results"].asJsonObject
        assertEquals(
            mapOf("unpaid" to "PAYMENT_REQUIRED", "empty" to "UNKNOWN", "gone" to "NOT_FOUND"),
            results.keySet().associateWith { results[it].asJsonObject["errorCode"].asString },
        )

        catalog.deleteIssues("delete", """{"issueIds":["gone"]}""")
        // Deleting an unknown id reports success false with NOT_FOUND for that id.
        val deleted = answer("delete")[1].asJsonObject["results"].asJsonObject["gone"].asJsonObject
        assertEquals(false, deleted["success"].asBoolean)
        assertEquals("NOT_FOUND", deleted["errorCode"].asString)

        val requests = server.requestCount
        // With no active network the download answers NETWORK, and the unchanged request count
        // shows nothing was sent to the server.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        catalog.startDownload("offline", """{"issueId":"unpaid"}""")
        assertEquals("NETWORK", answer("offline")[0].asJsonObject["code"].asString)
        assertEquals(requests, server.requestCount)
    }

    @Test
    fun thePageHearsOfLoginChangesWhileItListens() {
        // Counts the invalidation events recorded so far each time it is called.
        val invalidations = { scripts.count { "_purpleEvent(\"catalog.invalidation\"" in it } }
        catalog.addInvalidationListener()
        loginStates.value = LoginStateChange(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
        loginStates.value = LoginStateChange(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
        // Two login changes are pushed, and after the first event a 200 ms pause gives any further
        // events time to arrive before exactly one is expected.
        awaitScript("_purpleEvent(\"catalog.invalidation\"") { it }
        Thread.sleep(200)
        assertEquals(1, invalidations())

        // Once the listener is removed, a further login change must add no event, even after
        // waiting and running the main looper.
        catalog.removeInvalidationListener()
        loginStates.value = LoginStateChange(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, invalidations())
    }
}
