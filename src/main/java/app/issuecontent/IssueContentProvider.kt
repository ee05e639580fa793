/*
 * Maps a content URI to a file inside the installed package of an issue and hands out a read-only
 * descriptor. The first path segment is the issue id, which finds the package through the content
 * manager; the remaining segments give the path under that package's root. MIME types come from
 * the file extension, and queries and writes do nothing.
 */
package app.issuecontent

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import com.raltalor.purple.android.content.manager.AndroidContentManager
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the files of installed issues read-only as
 * `content://<applicationId>.issuecontentprovider/<issueId>/<file>` (see
 * [IssueContentProviderContract]).
 */
class IssueContentProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    /**
     * The requested mode is not consulted: every file opens read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(resolve(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Returns null when the URI has no extension that the platform's MIME map knows.
     */
    override fun getType(uri: Uri): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))

    private fun resolve(uri: Uri): File {
        val segments = uri.pathSegments
        // A URI needs the issue id plus at least one file segment, so /abc on its own is refused.
        if (segments.size < 2) throw FileNotFoundException("No file in $uri")
        val contentManager = AndroidContentManager.getInstance(context!!.applicationContext as Application)
        // runBlocking holds the calling thread until the package lookup finishes.
        val contentPackage = runBlocking { contentManager.findPackageOfIssue(segments[0]) }
            ?: throw FileNotFoundException("No content for issue ${segments[0]}")
        val root = contentManager.getContentProvider(contentPackage.id).rootDirectory
        val file = File(root, segments.drop(1).joinToString(File.separator))
        // Canonical paths resolve '..' segments, so /abc/../x, which resolves outside the root,
        // fails the prefix test. The added separator keeps a sibling directory such as rootX from
        // matching root, and directories fail the isFile check.
        if (!file.canonicalPath.startsWith(root.canonicalPath + File.separator) || !file.isFile) {
            throw FileNotFoundException("No file $uri")
        }
        return file
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
