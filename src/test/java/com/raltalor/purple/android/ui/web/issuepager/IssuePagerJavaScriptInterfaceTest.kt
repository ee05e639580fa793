/*
 * Robolectric tests of the issue-pager bridge. A hand-written IssuePagerController with three
 * issues and an EMBEDDED display mode stands in for the presenter. The bridge writes its answers
 * into a real WebView as JavaScript, which the tests read back with lastCallback and lastScript.
 * The tests check the info the bridge reports, navigation that changes the controller's
 * selectedIndex, the issue-change script sent once listeners are on, and the error codes for
 * unknown or blank ids.
 */
package com.raltalor.purple.android.ui.web.issuepager

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import app.presenter.di.IssuePagerController
import app.presenter.di.OnIssueChangedEvent
import catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.ImmediateDispatchers
import com.raltalor.purple.android.ui.web.lastCallback
import com.raltalor.purple.android.ui.web.lastScript
import issuepagerjs.IssuePagerJavaScriptInterface_Factory
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IssuePagerJavaScriptInterfaceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The multi-issue presenter as the bridge sees it. */
    private val pager = object : IssuePagerController {
        override val displayMode = DisplayMode.EMBEDDED
        private val publication = CatalogPublication("pub-1", "Daily", PublicationType.KIOSK, emptyMap(), true, CatalogPublicationTocStyle.SMALL)
        // Issue ids 1, 2 and 3 sit at indices 0, 1 and 2, which the index assertions rely on.
        override val issues = listOf("1", "2", "3").map {
            CatalogIssue(it, "pub-1", 1, "Issue $it", "alias-$it", 0, emptyList(), emptyList(), emptyMap(), emptySet(), publication, false, false, false)
        }
        // It is mutable so navigateTo can move it; the tests read it back to see whether
        // navigation happened.
        override var selectedIndex = 0
        override val isReady = true
        // A buffer of one lets the non-suspending tryEmit in the test store the event even when no
        // collector is waiting at that instant.
        override val issueChanges = MutableSharedFlow<OnIssueChangedEvent>(extraBufferCapacity = 1)
    }
    private val webView = WebView(app)
    /**
     * The bridge is made for issue "2", which is at index 1, while the controller still selects
     * index 0.
     */
    private val bridge = IssuePagerJavaScriptInterface_Factory.create { ImmediateDispatchers }.get(webView, "2", pager)

    @Test
    fun reportsThePagerAndNavigatesToAnIssue() {
        bridge.getInfo("info")
        val info = lastCallback(webView)[2].asJsonObject
        assertEquals(0, info["currentSelectedIndex"].asInt)
        // currentSelectedIssueIndex is 1 because the bridge's issue is "2"; currentSelectedIndex
        // is 0 from the controller.
        assertEquals(1, info["currentSelectedIssueIndex"].asInt)
        assertEquals(listOf("Issue 1", "Issue 2", "Issue 3"), info["issuesEntries"].asJsonArray.map { it.asJsonObject["title"].asString })

        bridge.navigateTo("go", """{"issueId":"3"}""")
        // Idling the main looper lets work that navigateTo queued there run before the answer and
        // the index are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lastCallback(webView)[1].isJsonNull)
        assertEquals(2, pager.selectedIndex)

        // An issue change is expected to reach the page as an issuePager.issueChange script only
        // once listeners are declared.
        bridge.hasIssueChangeListeners(true)
        pager.issueChanges.tryEmit(OnIssueChangedEvent(2))
        assertTrue(lastScript(webView).contains("issuePager.issueChange"))
    }

    @Test
    fun rejectsUnknownOrMissingIssues() {
        bridge.navigateTo("unknown", """{"issueId":"9"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("NOT_FOUND", lastCallback(webView)[1].asJsonObject["code"].asString)

        // A blank id is answered without idling the looper; after both rejections the index is
        // still 0.
        bridge.navigateTo("blank", """{"issueId":""}""")
        assertEquals("INVALID_PARAMS", lastCallback(webView)[1].asJsonObject["code"].asString)
        assertEquals(0, pager.selectedIndex)
    }
}
