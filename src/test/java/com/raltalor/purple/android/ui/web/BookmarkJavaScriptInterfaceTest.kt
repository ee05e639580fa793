/*
 * Calls the bookmark JavaScript bridge the way a page would, backed by a real
 * PurpleBookmarkManager on an in-memory Room database. Queries and transactions run inline and
 * both dispatchers are immediate, so every bridge call has finished, and evaluated its callback on
 * the WebView, before the next line. lastCallback reads the arguments of the latest callback:
 * index 1 holds the error, which is JSON null on success, and index 2 holds the result.
 */
package com.raltalor.purple.android.ui.web

import android.app.Application
import android.webkit.WebView
import androidx.room.Room
import com.raltalor.purple.android.bookmarks.BookmarkDatabase
import com.raltalor.purple.android.bookmarks.PurpleBookmarkManager
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BookmarkJavaScriptInterfaceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * In-memory storage with main-thread queries and inline executors keeps every database call
     * synchronous on the test thread; the database is closed after each test.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, BookmarkDatabase::class.java)
        .allowMainThreadQueries()
        .setQueryExecutor { it.run() }
        .setTransactionExecutor { it.run() }
        .build()
    /**
     * A dynamic proxy that answers every TrackingManager call with null.
     */
    private val tracking = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TrackingManager::class.java)) { _, _, _ -> null } as TrackingManager
    private val webView = WebView(app)
    private val bookmarks = BookmarkJavaScriptInterface(
        webView,
        ImmediateDispatchers,
        PurpleBookmarkManager(app, database, tracking, ImmediateDispatchers)
    )

    @After
    fun tearDown() = database.close()

    @Test
    fun createListAndDeleteABookmark() {
        bookmarks.createBookmark(
            "create",
            """{"title":"Page 3","description":"Politics","issueId":"issue-1","issueType":"ISSUE","thumbnailURL":"https://img.test/1.png","customData":{"color":"red"}}"""
        )
        // The created bookmark comes back with an id, which the list and delete steps below reuse.
        val created = lastCallback(webView)[2].asJsonObject["bookmark"].asJsonObject
        assertEquals("Page 3", created["title"].asString)
        assertEquals("Politics", created["description"].asString)
        assertEquals("issue-1", created["issueId"].asString)
        assertEquals("https://img.test/1.png", created["thumbnailURL"].asString)
        val id = created["id"].asString

        bookmarks.getBookmarks("list")
        val listed = lastCallback(webView)[2].asJsonObject["bookmarks"].asJsonArray
        assertEquals(listOf(id), listed.map { it.asJsonObject["id"].asString })
        // customData goes in as a nested object and comes back as one.
        assertEquals("red", listed[0].asJsonObject["customData"].asJsonObject["color"].asString)

        bookmarks.deleteBookmark("delete", """{"id":"$id"}""")
        // A successful delete leaves the error argument as JSON null.
        assertTrue(lastCallback(webView)[1].isJsonNull)
        bookmarks.getBookmarks("list2")
        assertEquals(0, lastCallback(webView)[2].asJsonObject["bookmarks"].asJsonArray.size())
    }

    @Test
    fun unknownIdIsNotFoundAndMissingIssueTypeIsInvalid() {
        bookmarks.deleteBookmark("delete", """{"id":"nope"}""")
        assertEquals("NOT_FOUND", lastCallback(webView)[1].asJsonObject["code"].asString)

        // The same parameters without issueType are refused with INVALID_PARAMS and the message
        // "No valid issueType provided".
        bookmarks.createBookmark("create", """{"title":"t","description":"d","issueId":"issue-1"}""")
        val error = lastCallback(webView)[1].asJsonObject
        assertEquals("INVALID_PARAMS", error["code"].asString)
        assertEquals("No valid issueType provided", error["message"].asString)
    }
}
