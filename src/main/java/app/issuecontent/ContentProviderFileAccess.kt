/*
 * Adapts a ContentProvider to the FileAccess interface. Every method first passes the filename
 * through UriUtils.stripScheme and then forwards the bare path, so callers can pass names that
 * carry a scheme. Deletion alone bypasses the provider and removes the file directly under the
 * provider's root directory.
 */
package app.issuecontent

import app.content.storage.ContentProvider
import utils.UriUtils
import com.raltalor.purple.storytellingengine.android.FileAccess
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class ContentProviderFileAccess(private val contentProvider: ContentProvider) : FileAccess {

    override val rootDirectory: File
        get() {
            return contentProvider.rootDirectory
        }

    @Throws(FileNotFoundException::class)
    override fun openInputStream(filename: String): InputStream {
        val filenameWithoutScheme = UriUtils.stripScheme(filename)
        return contentProvider.openInputStream(filenameWithoutScheme)
    }

    override fun readText(filename: String): String {
        val filenameWithoutScheme = UriUtils.stripScheme(filename)
        return contentProvider.readText(filenameWithoutScheme)
    }

    override fun delete(filename: String) {
        val filenameWithoutScheme = UriUtils.stripScheme(filename)
        // File.delete returns false instead of throwing when nothing is removed, so a missing file
        // is silently ignored here.
        File(contentProvider.rootDirectory, filenameWithoutScheme).delete()
    }

    override fun exists(filename: String): Boolean {
        val filenameWithoutScheme = UriUtils.stripScheme(filename)
        return contentProvider.exists(filenameWithoutScheme)
    }

}
