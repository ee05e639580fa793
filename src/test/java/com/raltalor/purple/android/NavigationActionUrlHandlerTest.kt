/*
 * Tests MainActivity's navigation handler with the app started by the harness server. Each test
 * runs a URL through the handler off the main thread and checks the Boolean it returns, the nav
 * destination and the destination's arguments. Issue URLs are resolved from the catalog database,
 * which the tests fill directly, or from the catalog answers served through otherAnswer. A paid
 * issue leads to the store, and a free one is downloaded and opened at the page the URL names.
 */
package com.raltalor.purple.android

import com.raltalor.purple.android.AppHarness.destination
import com.raltalor.purple.android.AppHarness.offMain
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import com.raltalor.purple.android.AppHarness.issuePager
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.details
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issuesResponse
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Navigation URLs, handled by MainActivity's navigation handler as the app wires it.
 */
class NavigationActionUrlHandlerTest : AppHarnessTest() {

    private fun startedApp(): MainActivity {
        val activity = AppHarness.start(MockResponse().setBody(AppHarness.STATUS_OK))
        // Every test starts from home.
        AppHarness.idleUntil { activity.destination() == R.id.home }
        return activity
    }

    /**
     * Returns the handler's Boolean.
     */
    private fun MainActivity.handle(url: String) = offMain { navigationActionUrlHandler.handleActionUrl(url.toActionUrl()) }

    @Test
    fun libraryLoginOnboardingUpdateAndDynamicPagesOpenTheirScreens() {
        val activity = startedApp()

        // Each URL is handled and switches the destination at once, before the handler returns.
        assertTrue(activity.handle("purple://app/library/open"))
        assertEquals(R.id.library, activity.destination())
        assertTrue(activity.handle("purple://app/login/open"))
        assertEquals(R.id.entitlementLogin, activity.destination())
        assertTrue(activity.handle("purple://app/onboarding/open"))
        assertEquals(R.id.onboarding, activity.destination())
        // An onboarding opened by URL is in manual mode.
        assertEquals(true, activity.navController.currentBackStackEntry?.arguments?.getBoolean("manualMode"))
        assertTrue(activity.handle("purple://app/update/open"))
        assertEquals(R.id.update, activity.destination())
        assertTrue(activity.handle("purple://app/resource/dynamic/help/faq.html?title=FAQ"))
        assertEquals(R.id.web, activity.destination())
        assertEquals(
            "resource://dynamic/help/faq.html?title=FAQ",
            activity.navController.currentBackStackEntry?.arguments?.getString("url")
        )
    }

    @Test
    fun aPurchasableIssueNotOwnedShowsTheStoreAndAnUnknownIssueGoesHomeOrToItsFallback() {
        val activity = startedApp()
        // Opens the app's own catalog database to store an issue the app does not own.
        val database = CatalogModule().provideCatalogDatabase(RuntimeEnvironment.getApplication())
        runBlocking {
            database.publicationDao().savePublication(
                CatalogPublication("pub-1", "Daily", PublicationType.KIOSK, emptyMap(), true, CatalogPublicationTocStyle.SMALL)
            )
            // The issue is purchasable and not purchased.
            database.issueDao().saveIssues(listOf(
                CatalogIssue(
                    id = "issue-1", version = 1, name = "Spring", alias = null, externalId = null, contentLength = 1024,
                    publicationDate = 1_700_000_000_000, productId = "product-1", purchasable = true, purchased = false,
                    purchaseOptions = emptySet(), comingSoon = false, deleteOnLogout = false, properties = emptyMap(),
                    publicationId = "pub-1", type = IssueType.ISSUE,
                )
            ))
        }
        // Closed once the writes are done; the handler reads the same data.
        database.close()

        // found, so handled, though not opened
        assertTrue(activity.handle("purple://kiosk/issue/issue-1/open"))
        // A purchasable issue that is not owned opens the store.
        assertEquals(R.id.store, activity.destination())
        // neither stored nor known to the catalog (which answers 404 here)
        assertFalse(activity.handle("purple://kiosk/issue/issue-9/open"))
        // An unknown issue returns false and leaves the app at home.
        assertEquals(R.id.home, activity.destination())
        // an unknown external id opens its fallback page in a window instead
        assertTrue(activity.handle("purple://kiosk/issue/external/ext-9/open?fallback_url=https%3A%2F%2F127.0.0.1%2Fmissing.html"))
        val page = activity.navController.currentBackStackEntry?.arguments
        // The decoded fallback_url becomes the url argument, with openInWindow true.
        assertEquals(listOf(R.id.web, "https://127.0.0.1/missing.html", true), listOf(activity.destination(), page?.getString("url"), page?.getBoolean("openInWindow")))
    }

    @Test
    fun anIssueNotOnTheDeviceOpensThroughTheCatalogAtThePageItsUrlNames() {
        // The issue's page index; the second page has the alias "two".
        val pages = """{"contents":[{"id":"p1","url":"p1.html"},{"id":"p2","alias":"two","url":"p2.html"}]}"""
        // The issue's content package.
        val content = AppHarness.zip("index.json" to pages, "p1.html" to "<p>1</p>", "p2.html" to "<p>2</p>")
        // Requests whose body lacks LocalIssueDetailsQuery are content downloads, and only the
        // bundle-i1 path gets the package. The package is cloned so each answer sends its own copy
        // of the bytes. Catalog queries for a-2 get a paid i2; every other query gets i1, free and
        // with a bundle size equal to the package.
        AppHarness.otherAnswer = { request ->
            val body = request.body.readUtf8()
            when {
                // the catalog by alias: a paid issue; by id: a free one with its content
                "LocalIssueDetailsQuery" !in body -> if (request.path!!.contains("/bundle-i1/")) MockResponse().setBody(content.clone()) else null
                "a-2" in body -> issuesResponse(details("i2", purchased = false))
                else -> issuesResponse(details("i1", purchased = false, bundleSize = content.size, purchasable = false))
            }
        }
        val activity = startedApp()

        // The alias resolves to i2 in the catalog, which is paid, so the store opens.
        assertTrue(activity.handle("purple://kiosk/issue/alias:a-2/open"))
        assertEquals(R.id.store, activity.destination())
        // The page alias "two" names p2 in the index.
        assertTrue(activity.handle("purple://kiosk/issue/i1/page/alias/two/open"))
        // The pager reaches p2 only after the content has been downloaded and opened.
        AppHarness.idleUntil { activity.issuePager()?.currentContent?.id == "p2" }
    }
}
