/*
 * Tests the GraphQL catalog repository against a MockWebServer. The first test checks what is
 * sent: app info, device id, authorization and id filters in the request body, and parsing of the
 * search results. The second test checks the fallbacks with the server unreachable: first Apollo's
 * normalized cache, then the catalog database. The third test checks executeAwait on its own. With
 * data present, GraphQL errors become non-fatal errors in a Success. With no data they become a
 * Failure, and an HTTP error becomes a NetworkException. setUp starts the server before
 * CatalogGraph reads its URL, and tearDown closes the database and stops the server.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.ResultWithNonFatalErrors
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.raltalor.purple.android.catalog.CatalogGraph
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issue
import com.raltalor.purple.android.catalog.CatalogGraph.Companion.issuesResponse
import com.raltalor.purple.android.catalog.CatalogIssuesQuery
import com.raltalor.purple.android.commons.network.NetworkException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.Failure
import result.Success

@RunWith(RobolectricTestRunner::class)
class GraphQLCatalogRepositoryTest {
    private val server = MockWebServer()
    /**
     * lateinit because the graph can only be built once setUp has started the server.
     */
    private lateinit var graph: CatalogGraph

    @Before
    fun setUp() {
        server.start()
        graph = CatalogGraph(RuntimeEnvironment.getApplication(), server)
    }

    @After
    fun tearDown() {
        graph.database.close()
        server.shutdown()
    }

    @Test
    fun issuesAndSearchComeFromTheServerWithAppDeviceAndAuthorization() = runBlocking {
        // issuesResponse wraps the issue(...) JSON fragments in one canned response; the second
        // issue is marked not purchased.
        server.enqueue(issuesResponse(issue("i1"), issue("i2", purchased = false)))
        val page = graph.repository.getIssues(listOf("i1", "i2"))

        assertEquals(listOf("i1", "i2"), page.nodes.map { it.id })
        assertEquals(listOf(true, false), page.nodes.map { it.purchased })
        // takeRequest returns the oldest recorded request; its body is the JSON the client posted,
        // checked below by substring.
        val body = server.takeRequest().body.readUtf8()
        assertTrue(body, body.contains(""""appInfo":{"appId":"purple-kiosk","appVersion":"1.0.0","apiKey":"purple-kiosk-key""""))
        assertTrue(body, body.contains(""""deviceId":"${graph.core.deviceIdManager.deviceId}""""))
        assertTrue(body, body.contains(""""authorization":{"accessToken":"token-1","subscriptionCodes":[],"accountAccessToken":null}"""))
        // The requested ids become one OR filter with an EQUAL clause per id, in the order given.
        assertTrue(body, body.contains(""""OR":[{"id":{"operation":"EQUAL","value":"i1"}},{"id":{"operation":"EQUAL","value":"i2"}}]"""))

        server.enqueue(MockResponse().setBody("""
            {"data":{"catalog":{"issueSearchConnection":{"__typename":"CatalogIssueSearchResultsConnection",
             "pageInfo":{"hasNextPage":false},"totalCount":1,
             "edges":[{"cursor":"s0","issueSearchResult":{"issue":${issue("i2")},
               "pagesConnection":{"pageInfo":{"hasNextPage":false},"totalCount":1,
                 "edges":[{"cursor":"h0","pageHit":{"excerpt":"harbour","pageIndex":3,"pageLabel":null,
                   "pageNumber":4,"pageTitle":"Harbour","elementAlias":null}}]}}}]}}}}
        """))
        // Only the phrase and 10 are passed; every other search argument is null.
        val hits = graph.repository.search("harbour", null, null, null, null, null, 10, null)
        assertEquals("i2", hits.nodes.single().issue.id)
        // The page hit's pageNumber is 4, while its pageIndex is 3; the assertion reads
        // pageNumber.
        assertEquals(4, hits.nodes.single().pageHits.single().pageNumber)
        assertTrue(server.takeRequest().body.readUtf8().contains(""""phrase":"harbour""""))
    }

    @Test
    fun withTheServerDownCachedThenStoredIssuesComeBack() = runBlocking {
        server.enqueue(issuesResponse(issue("i1")))
        // This first call stores i1 in the normalized cache; i9 exists only in the catalog
        // database.
        graph.repository.getIssues(listOf("i1"))
        graph.storeIssue("i9")
        // Two DISCONNECT_AT_START responses make any later network attempt fail while connecting.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))

        // the normalized cache answers what was asked before
        assertEquals(listOf("i1"), graph.repository.getIssues(listOf("i1")).nodes.map { it.id })
        // what the cache does not know comes from the catalog database
        assertEquals(listOf("i9"), graph.repository.getIssues(listOf("i9"), useCache = false).nodes.map { it.id })
    }

    @Test
    fun graphQLErrorsBecomeNonFatalErrorsOrFailures() = runBlocking {
        // A plain client without the repository's setup, so executeAwait's error mapping is tested
        // on its own.
        val client = ApolloClient.Builder().serverUrl(server.url("/graphql").toString()).build()
        val query = graph.queries.getSortedIssues(null, null, 10, null)
        // The closing brace of a valid response is removed so that an errors array can be appended
        // inside the same JSON object.
        val data = issuesResponse(issue("i1")).getBody()!!.readUtf8().trim().removeSuffix("}")
        server.enqueue(MockResponse().setBody(
            """$data,"errors":[{"message":"code expired","extensions":{"code":"SUBSCRIPTION_CODE_EXPIRED"}},{"message":"no code"}]}"""
        ))
        val result = query.executeAwait(client, FetchPolicy.NetworkOnly) as Success<ResultWithNonFatalErrors<CatalogIssuesQuery.Data>>
        // With data present the call is a Success, and only the error that carries an extensions
        // code appears in its errors.
        assertEquals(listOf("SUBSCRIPTION_CODE_EXPIRED"), result.value.errors.map { it.code })

        server.enqueue(MockResponse().setBody("""{"data":null,"errors":[{"message":"bad filter"}]}"""))
        // With data null the call becomes a Failure whose message is the server's error message.
        val failure = query.executeAwait(client, FetchPolicy.NetworkOnly) as Failure
        assertEquals("bad filter", failure.error.message)

        server.enqueue(MockResponse().setResponseCode(503))
        // An HTTP 503 with no GraphQL body surfaces as a NetworkException.
        assertTrue((query.executeAwait(client, FetchPolicy.NetworkOnly) as Failure).error is NetworkException)
    }
}
