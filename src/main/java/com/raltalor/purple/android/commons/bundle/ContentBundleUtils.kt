package com.raltalor.purple.android.commons.bundle

import app.content.storage.ContentProvider
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import java.io.FileNotFoundException

/**
 * Reads the content bundle of an installed issue. The bundle is the folder of the issue's content
 * (one per content zip) that holds an `index.json`:
 * `{"contents":[{"id", "alias", "pageLabel", "url", "sharing":{"text", "externalUrl"}}]}`, whose
 * `url`s are the pages' files relative to that folder.
 */
object ContentBundleUtils {

    const val INDEX_FILE = "index.json"

    /**
     * Throws [FileNotFoundException] when the content has no bundle index, and [JsonParseException]
     * when the index is unreadable or names a page file that is not there.
     */
    @JvmStatic
    fun loadContentBundle(contentProvider: ContentProvider): ContentBundle {
        val bundleId = contentProvider.rootDirectory.listFiles()
            ?.filter { it.isDirectory && contentProvider.exists("${it.name}/$INDEX_FILE") }
            ?.minOfOrNull { it.name }
            ?: throw FileNotFoundException("No $INDEX_FILE in ${contentProvider.rootDirectory}")
        val index = JavaScriptApiUtil.gson.fromJson(contentProvider.readText("$bundleId/$INDEX_FILE"), IndexFile::class.java)
        val contents = index?.contents.orEmpty().mapIndexed { position, page ->
            val id = page.id ?: throw JsonParseException("Page $position has no id")
            val targetUrl = "$bundleId/${page.url ?: throw JsonParseException("Page $id has no url")}"
            if (!contentProvider.exists(targetUrl)) throw JsonParseException("Page $id: $targetUrl is missing")
            Content(id, page.alias, position, page.pageLabel ?: (position + 1).toString(), page.sharing, targetUrl)
        }
        if (contents.isEmpty()) throw JsonParseException("$bundleId/$INDEX_FILE has no pages")
        return ContentBundle(bundleId, Index(contents))
    }

    private class IndexFile(@SerializedName("contents") val contents: List<Page>?)

    private class Page(
        @SerializedName("id") val id: String?,
        @SerializedName("alias") val alias: String?,
        @SerializedName("pageLabel") val pageLabel: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("sharing") val sharing: SharingProperties?,
    )
}
