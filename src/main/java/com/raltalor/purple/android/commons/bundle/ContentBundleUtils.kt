/*
 * Builds a ContentBundle from an issue's files on disk. loadContentBundle picks a folder by name
 * order, parses its index with the shared Gson instance into the private IndexFile and Page
 * shapes, and checks each entry before turning it into a Content. With no index it falls back to
 * loadPageFiles. getLocalizedTitle picks the title to show for a page.
 */
package com.raltalor.purple.android.commons.bundle

import app.content.storage.ContentProvider
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

/**
 * Reads the content bundle of an installed issue: the first folder of the issue's content (one per
 * content zip, by name) that holds an `index.json`
 * `{"contents":[{"id", "alias", "pageLabel", "url", "thumbnail", "sharing":{"text", "externalUrl"}, "titles":[{"lang", "text"}],
 * "contentsFitStrategy", "preview", "excludeFromPaging"}]}`, whose `url`s and `thumbnail`s are the pages' files relative to that folder. A content without an index is read as one
 * bundle per folder whose pages are its `.html` files in name order (id = file name).
 */
object ContentBundleUtils {

    const val INDEX_FILE = "index.json"

    /**
     * Throws [FileNotFoundException] when the content has neither an index nor pages, and [JsonParseException]
     * when the index is unreadable or names a page file that is not there.
     */
    @JvmStatic
    fun loadContentBundle(contentProvider: ContentProvider): ContentBundle {
        // A root that cannot be listed gives null and becomes an empty list, which ends in the
        // FileNotFoundException below. Sorting by name makes the choice stable: if folders b and a
        // both hold an index, a wins.
        val folders = contentProvider.rootDirectory.listFiles()?.filter { it.isDirectory }?.sortedBy { it.name }.orEmpty()
        val bundleId = folders.firstOrNull { contentProvider.exists("${it.name}/$INDEX_FILE") }?.name
            ?: return loadPageFiles(folders.firstOrNull() ?: throw FileNotFoundException("No content in ${contentProvider.rootDirectory}"))
        // Gson yields null for an empty document, so index is nullable here; that case, like an
        // empty contents array, ends at the no-pages check.
        val index = JavaScriptApiUtil.gson.fromJson(contentProvider.readText("$bundleId/$INDEX_FILE"), IndexFile::class.java)
        // The position in the array becomes pageIndex and, when pageLabel is absent, a label
        // counted from one, so the third entry gets index 2 and label "3".
        val contents = index?.contents.orEmpty().mapIndexed { position, page ->
            val id = page.id ?: throw JsonParseException("Page $position has no id")
            val targetUrl = "$bundleId/${page.url ?: throw JsonParseException("Page $id has no url")}"
            // Only the page file is checked; a thumbnail path is prefixed with the folder but not
            // checked.
            if (!contentProvider.exists(targetUrl)) throw JsonParseException("Page $id: $targetUrl is missing")
            Content(
                id, page.alias, position, page.pageLabel ?: (position + 1).toString(), page.sharing, targetUrl,
                page.titles.orEmpty(), page.contentsFitStrategy, page.preview == true, page.excludeFromPaging == true,
                page.thumbnail?.let { "$bundleId/$it" },
            )
        }
        if (contents.isEmpty()) throw JsonParseException("$bundleId/$INDEX_FILE has no pages")
        return ContentBundle(bundleId, Index(contents))
    }

    private fun loadPageFiles(folder: File): ContentBundle {
        // Names sort as plain strings, so "10.html" comes before "2.html". A folder that cannot be
        // listed gives null and is treated as having no pages.
        val pages = folder.list { _, name -> name.endsWith(".html") }?.sorted().orEmpty()
        if (pages.isEmpty()) throw FileNotFoundException("No $INDEX_FILE and no pages in $folder")
        return ContentBundle(folder.name, Index(pages.mapIndexed { position, name ->
            Content(name.removeSuffix(".html"), null, position, (position + 1).toString(), null, "${folder.name}/$name", emptyList(), null, false, false, null)
        }))
    }

    /**
     * Fields are nullable because Gson leaves keys that are absent from the file as null; the
     * loader applies the defaults.
     */
    private class IndexFile(@SerializedName("contents") val contents: List<Page>?)

    private class Page(
        @SerializedName("id") val id: String?,
        @SerializedName("alias") val alias: String?,
        @SerializedName("pageLabel") val pageLabel: String?,
        @SerializedName("url") val url: String?,
        @SerializedName("thumbnail") val thumbnail: String?,
        @SerializedName("sharing") val sharing: SharingProperties?,
        @SerializedName("titles") val titles: List<LocalizedTitle>?,
        @SerializedName("contentsFitStrategy") val contentsFitStrategy: String?,
        @SerializedName("preview") val preview: Boolean?,
        @SerializedName("excludeFromPaging") val excludeFromPaging: Boolean?,
    )

    /**
     * The title in the device language, else the one without a language, else the first.
     */
    @JvmStatic
    fun getLocalizedTitle(titles: List<LocalizedTitle>): String? {
        val language = Locale.getDefault().language
        /**
         * The match ignores case, so a lang of "EN" suits an English device; an empty list yields
         * null.
         */
        return (titles.firstOrNull { it.lang.equals(language, ignoreCase = true) }
            ?: titles.firstOrNull { it.lang.isNullOrEmpty() }
            ?: titles.firstOrNull())?.text
    }
}
