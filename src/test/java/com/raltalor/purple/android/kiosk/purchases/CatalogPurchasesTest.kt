/*
 * Checks purchases and subscription codes in a catalog graph whose server is a MockWebServer and
 * whose billing fake is graph.billing. The first test shows that a purchase billing does not hold
 * sends nothing, that a held purchase is posted as a GooglePlayReceiptMutation and followed by an
 * issue refresh that unlocks the issue, and that an accepted receipt is not resent. The second
 * test shows codes being checked one request at a time, only valid ones kept, and the kept codes
 * sent with later issue queries. MockWebServer answers requests in the order responses were
 * enqueued, so each enqueue must match the order in which the code sends its requests.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Activity
import billing.BillingService
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issue
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issuesResponse
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogPurchasesTest {
    /**
     * Started in setUp before the graph is built from it, so the graph is given a server that is
     * already running.
     */
    private val server = MockWebServer()
    private lateinit var graph: CatalogGraph

    @Before
    fun setUp() {
        server.start()
        graph = CatalogGraph(RuntimeEnvironment.getApplication(), server)
    }

    @After
    fun tearDown() {
        // The database is closed before the server is stopped.
        graph.database.close()
        server.shutdown()
    }

    @Test
    fun anUnpaidPurchaseKeepsTheIssueLockedAndAPaidOneUnlocksItThroughAReceipt() = runBlocking {
        graph.storeIssue("i1")
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        // Billing holds no purchase for this product, so purchase returns false and, as the
        // request count of 0 shows, nothing is sent.
        assertFalse(graph.purchasesManager.purchase(activity, "product-i1"))
        graph.purchasesManager.sync()
        assertEquals(0, server.requestCount)
        assertFalse(graph.repository.getIssueById("i1")!!.purchased)

        // Not a subscription, so the receipt sent for it below carries purchaseType SINGLE and the
        // token tok-1.
        graph.billing.addPurchase(BillingService.Purchase("product-i1", "tok-1", "GPA.1", subscription = false))
        // The server answer for an accepted receipt: no errors and success for the one receipt.
        val accepted = """{"data":{"googlePlayReceipts":{"hasErrors":false,"receipts":[{"purchaseTokenHash":"h1","success":true}]}}}"""
        server.enqueue(MockResponse().setBody(accepted))
        // The second response answers the issue refresh that follows the receipt; swapping the two
        // enqueues would hand the receipt the issue list.
        server.enqueue(issuesResponse(issue("i1", purchased = true)))
        graph.purchasesManager.sync()

        // The first request taken is the receipt mutation, because the sync sends it before the
        // refresh.
        val receipt = server.takeRequest().body.readUtf8()
        assertTrue(receipt, receipt.contains("GooglePlayReceiptMutation"))
        assertTrue(receipt, receipt.contains(
            """"receipts":[{"productId":"product-i1","purchaseType":"SINGLE","packageName":"${graph.application.packageName}","purchaseToken":"tok-1"}]"""
        ))
        assertTrue(graph.repository.getIssueById("i1")!!.purchased)
        assertEquals(true, graph.userProperties["HAS_PURCHASE"])

        // a receipt the server accepted is not sent again
        graph.purchasesManager.sync()
        // Still 2, the receipt and the refresh from the sync before, so this sync sent nothing.
        assertEquals(2, server.requestCount)
        // a paid purchase flow sends its receipt
        server.enqueue(MockResponse().setBody(accepted))
        server.enqueue(issuesResponse(issue("i1", purchased = true)))
        // The purchase flow sends a receipt and a refresh again: 2 earlier requests plus 2 gives
        // 4.
        assertTrue(graph.purchasesManager.purchase(activity, "product-i1"))
        assertEquals(4, server.requestCount)
    }

    @Test
    fun subscriptionCodesAreCheckedAndOnlyValidOnesAreSent() = runBlocking {
        // The server marks BAD invalid, so addSubscriptionCode returns false.
        server.enqueue(MockResponse().setBody("""{"data":{"subscriptionCodes":{"codes":[{"code":"BAD","valid":false}]}}}"""))
        assertFalse(graph.subscriptionCodesManager.addSubscriptionCode("BAD"))
        server.enqueue(MockResponse().setBody("""{"data":{"subscriptionCodes":{"codes":[{"code":"GOOD","valid":true}]}}}"""))
        assertTrue(graph.subscriptionCodesManager.addSubscriptionCode("GOOD"))

        val check = server.takeRequest().body.readUtf8()
        // The first check carries only the code being added, not the whole list.
        assertTrue(check, check.contains("CheckSubscriptionCodesMutation") && check.contains(""""subscriptionCodes":["BAD"]"""))
        // Consumes GOOD's check, so the next takeRequest returns the issue query.
        server.takeRequest()
        assertEquals(listOf("GOOD"), graph.subscriptionCodesManager.subscriptionCodes.map { it.code })

        server.enqueue(issuesResponse(issue("i1")))
        // useCache = false makes the repository send a request; that request carries the kept
        // codes.
        graph.repository.getIssues(listOf("i1"), useCache = false)
        assertTrue(server.takeRequest().body.readUtf8().contains(""""subscriptionCodes":["GOOD"]"""))
    }
}
