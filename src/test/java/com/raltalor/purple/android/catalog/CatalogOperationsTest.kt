/*
 * Runs the generated Apollo operations without a network: parseJsonResponse decodes hand-written
 * response JSON through the query adapters, and variablesJson shows how the inputs are serialized.
 * The same app, device and authorization inputs go into every operation and appear word for word
 * in the expected variables.
 */
package com.raltalor.purple.android.catalog

import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.ConsumeOptions
import app.catalog.query2.DateComparator
import app.catalog.query2.DeviceInfo
import app.catalog.query2.GooglePlayReceipt
import app.catalog.query2.IssueComparator
import app.catalog.query2.IssueFilter
import app.catalog.query2.IssueTypeFilter
import app.catalog.query2.PublicationFilter
import app.catalog.query2.StringFilter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variablesJson
import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.IssueType
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.raltalor.purple.android.catalog.type.PurchaseType
import com.raltalor.purple.android.catalog.type.StringOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogOperationsTest {
    /**
     * Optional.present makes apiKey appear in the variables; an absent value would be left out.
     */
    private val appInfo = AppInfo("kiosk.app", "5.2.0", apiKey = Optional.present("key-1"))
    private val deviceInfo = DeviceInfo("device-1", "de_DE", "android", "Pixel 8", "14")
    private val authorization = Authorization(accessToken = Optional.present("token-1"))

    /**
     * Passing name = null leaves the field out of the JSON entirely rather than sending null; only
     * i1 gets a preview, and purchasedBy always lists a value the schema does not know.
     */
    private fun issue(id: String, type: String, name: String? = "Issue $id") = """
        {"__typename":"Issue","id":"$id","version":3,${name?.let { "\"name\":\"$it\"," } ?: ""}
         "description":"Spring","index":7,"alias":null,"externalIssueId":"ext-$id","type":"$type",
         "publicationDate":"2024-03-01T00:00:00Z","comingSoon":false,"contentLength":"1048576","numberOfPages":48,
         "forceContentPageShareEnabled":false,"contentShareIconDisabled":true,"deleteOnLogout":false,
         "publicationId":"pub-1","purchasable":true,"productId":null,"hasContent":true,
         "properties":[{"key":"color","value":"red"}],"thumbnails":[{"kind":"cover","url":"http://127.0.0.1/c.jpg"}],
         "categories":["news"],"tags":[],
         "purchaseData":{"purchased":true,"purchasedBy":["APP_STORE_PURCHASE","GIFT_CARD"]},
         "preview":${if (id == "i1") """{"__typename":"PreviewIssue","id":"p-$id","version":1,"contentLength":"2048","numberOfPages":4}""" else "null"}}
    """

    /**
     * Page info and totalCount are fixed at true and 12 whatever the number of edges, so the count
     * that is checked comes from the response, not from the list.
     */
    private fun issuesResponse(vararg issues: String) = """
        {"data":{"catalog":{"issuesConnection":{"__typename":"CatalogIssuesConnection",
         "pageInfo":{"hasNextPage":true},"totalCount":12,
         "edges":[${issues.mapIndexed { i, it -> """{"cursor":"c$i","issue":$it}""" }.joinToString(",")}]}}}}
    """

    @Test
    fun issuesResponseIsParsedThroughTheQueryAdapters() {
        val query = CatalogIssuesQuery(appInfo, deviceInfo, authorization)
        // dataAssertNoErrors throws when the response has errors or no data.
        val data = query.parseJsonResponse(issuesResponse(issue("i1", "ISSUE"), issue("i2", "SPECIAL_EDITION"))).dataAssertNoErrors

        // Each level is read through its fragment, as the query's fragment spreads generate it.
        val connection = data.catalog.issuesConnection.fragments.issuesConnectionFields
        assertTrue(connection.fragments.connectionFields.pageInfo.hasNextPage)
        // The 12 comes from the response, even though only two edges are present.
        assertEquals(12, connection.fragments.connectionFields.totalCount)
        val first = connection.edges[0].issue
        val metadata = first.fragments.issueMetadataFields
        assertEquals("Issue i1", metadata.name)
        assertEquals(IssueType.ISSUE, metadata.type)
        assertNull(metadata.alias)
        assertEquals("red", metadata.properties.single().value)
        assertEquals("http://127.0.0.1/c.jpg", metadata.thumbnails.single().url)
        // Only i1 has a preview, and its fragment reports 4 pages.
        assertEquals(4, first.preview!!.fragments.issuePreviewMetadataFields.numberOfPages)
        // values the schema does not know decode as UNKNOWN__
        assertEquals(
            listOf(PurchaseOption.APP_STORE_PURCHASE, PurchaseOption.UNKNOWN__),
            first.fragments.issuePurchaseDataFields.purchaseData.purchasedBy,
        )
        val second = connection.edges[1].issue
        // SPECIAL_EDITION is not in the generated enum.
        assertEquals(IssueType.UNKNOWN__, second.fragments.issueMetadataFields.type)
        assertNull(second.preview)
    }

    @Test
    fun responseMissingARequiredFieldFails() {
        val query = CatalogIssuesQuery(appInfo, deviceInfo, authorization)
        // Leaving out the required name makes parsing throw; any Exception type passes the check.
        assertThrows(Exception::class.java) {
            query.parseJsonResponse(issuesResponse(issue("i1", "ISSUE", name = null)))
        }
    }

    @Test
    fun searchResponseIsParsedWithIssuesAndPageHits() {
        // The result nests the issue and a pages connection whose edges carry page hits;
        // pageNumber 4 and pageIndex 3 are separate fields.
        val json = """
            {"data":{"catalog":{"issueSearchConnection":{"__typename":"CatalogIssueSearchResultsConnection",
             "pageInfo":{"hasNextPage":false},"totalCount":1,
             "edges":[{"cursor":"s0","issueSearchResult":{"issue":${issue("i2", "ARTICLE")},
               "pagesConnection":{"pageInfo":{"hasNextPage":false},"totalCount":1,
                 "edges":[{"cursor":"h0","pageHit":{"excerpt":"…the <b>harbour</b>…","pageIndex":3,"pageLabel":null,
                   "pageNumber":4,"pageTitle":"Harbour","elementAlias":null}}]}}}]}}}}
        """
        val query = CatalogSearchQuery(appInfo, deviceInfo, authorization, phrase = "harbour")
        val connection = query.parseJsonResponse(json).dataAssertNoErrors.catalog.issueSearchConnection

        assertFalse(connection.fragments.connectionFields.pageInfo.hasNextPage)
        val result = connection.edges.single().issueSearchResult
        assertEquals(IssueType.ARTICLE, result.issue.fragments.issueMetadataFields.type)
        assertNull(result.issue.preview)
        val hit = result.pagesConnection.edges.single().pageHit
        assertEquals(4, hit.pageNumber)
        assertEquals("Harbour", hit.pageTitle)
        assertNull(hit.pageLabel)
    }

    @Test
    fun issueFilterAndSortingAreSerializedAsTheServerExpects() {
        // Every field that is set is wrapped in Optional.present; tags = Optional.present(null)
        // asks for an explicit null, unlike a field that is left out.
        val query = CatalogIssuesQuery(
            appInfo, deviceInfo, authorization,
            filter = Optional.present(
                IssueFilter(
                    type = Optional.present(IssueTypeFilter(value = Optional.present(IssueType.ISSUE))),
                    publication = Optional.present(
                        PublicationFilter(id = Optional.present(StringFilter(operation = Optional.present(StringOperation.EQUAL), value = Optional.present("pub-1")))),
                    ),
                    OR = Optional.present(listOf(IssueFilter(tags = Optional.present(null)))),
                ),
            ),
            issueComparators = Optional.present(listOf(IssueComparator(publicationDate = Optional.present(DateComparator(Direction.DESC))))),
            first = Optional.present(20),
        )

        // The expected text follows adapter order, not argument order: OR comes before type and
        // publication, absent fields are left out, and enums are written as their names.
        assertEquals(
            """{"appInfo":{"appId":"kiosk.app","appVersion":"5.2.0","apiKey":"key-1"},""" +
                """"deviceInfo":{"deviceId":"device-1","locale":"de_DE","platform":"android","deviceModel":"Pixel 8","deviceOs":"14"},""" +
                """"authorization":{"accessToken":"token-1"},""" +
                """"filter":{"OR":[{"tags":null}],"type":{"value":"ISSUE"},"publication":{"id":{"operation":"EQUAL","value":"pub-1"}}},""" +
                """"issueComparators":[{"publicationDate":{"direction":"DESC"}}],"first":20}""",
            query.variablesJson(CustomScalarAdapters.Empty),
        )
    }

    @Test
    fun googlePlayReceiptVariablesAreSerializedAsTheServerExpects() {
        val mutation = GooglePlayReceiptMutation(
            appInfo, deviceInfo, authorization,
            receipts = listOf(GooglePlayReceipt("sub.monthly", PurchaseType.SUBSCRIPTION, "com.example.kiosk", "tok-9")),
            consumeOptions = Optional.present(ConsumeOptions("GPA.1", listOf("i1", "i2"))),
        )

        // No custom scalar adapters are registered for this serialization.
        val json = mutation.variablesJson(CustomScalarAdapters.Empty)

        // Only the tail is compared, because the app, device and authorization prefix is already
        // covered above; the whole JSON is used as the failure message.
        assertTrue(
            json,
            json.endsWith(
                """"receipts":[{"productId":"sub.monthly","purchaseType":"SUBSCRIPTION","packageName":"com.example.kiosk","purchaseToken":"tok-9"}],""" +
                    """"consumeOptions":{"transactionId":"GPA.1","issueIds":["i1","i2"]}}""",
            ),
        )
    }
}
