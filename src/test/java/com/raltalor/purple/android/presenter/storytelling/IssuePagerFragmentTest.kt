package com.raltalor.purple.android.presenter.storytelling

import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import catalog.CatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublication
import com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationTocStyle
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.ContentBundle
import com.raltalor.purple.android.commons.bundle.Index
import com.raltalor.purple.android.commons.bundle.SharingProperties
import com.raltalor.purple.storytellingengine.android.FileAccess
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The share values the issue pager gives for the page being read. */
@RunWith(RobolectricTestRunner::class)
class IssuePagerFragmentTest {

    @Test
    fun givesTheShareValuesOfThePageBeingRead() {
        val publication = CatalogPublication("pub-1", "Daily", PublicationType.KIOSK, emptyMap(), true, CatalogPublicationTocStyle.SMALL)
        val issue = CatalogIssue("7", "pub-1", 1, "Issue 7", null, 0, emptyList(), emptyList(), emptyMap(), emptySet(), publication, false, false, false)
        val bundle = ContentBundle(
            "bundle-7",
            Index(
                listOf(
                    Content("p1", "cover", 0, "1", SharingProperties("Read this", "https://example.org/p1"), "bundle-7/cover.html", null),
                    Content("p2", null, 1, "ii", null, "bundle-7/p2.html", null),
                )
            )
        )
        val pager = IssuePagerFragment.newInstance(issue, bundle, false, null, false, false, false, null)
        pager.storytellingEngine = StorytellingEngine.Builder()
            .setContentId("7")
            .setContentProvider(object : FileAccess {
                override val rootDirectory = File("unused")
                override fun openInputStream(filename: String) = "<p/>".byteInputStream()
                override fun readText(filename: String) = "<p/>"
                override fun delete(filename: String) = Unit
                override fun exists(filename: String) = true
            })
            .setBaseUri(Uri.parse("http://127.0.0.1/issuecontent/"))
            .build()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, pager).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            mapOf(
                "ISSUE_ID" to "7", "CONTENT_NAME" to "Issue 7", "PAGE_ID" to "p1", "PAGE_ALIAS" to "cover", "PAGE_LABEL" to "1",
                "PAGE_INDEX" to "0", "SHARE_TEXT" to "Read this", "SHARE_URL" to "https://example.org/p1",
            ),
            pager.getPagePropertiesMap(),
        )
        pager.setSelectedIndex(1)
        assertEquals(
            mapOf("ISSUE_ID" to "7", "CONTENT_NAME" to "Issue 7", "PAGE_ID" to "p2", "PAGE_LABEL" to "ii", "PAGE_INDEX" to "1"),
            pager.getPagePropertiesMap(),
        )
    }
}
