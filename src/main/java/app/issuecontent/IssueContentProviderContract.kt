/*
 * Derives the issue-content authority from the app's package name and builds content URIs that
 * point at an issue or at a file inside it.
 */
package app.issuecontent

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

interface IssueContentProviderContract {
    public companion object {
        fun getAuthority(context: Context): String {
            return context.packageName + ".issuecontentprovider"
        }

        fun buildContentUri(
            context: Context,
            issueId: String,
            fileName: String?
        ): Uri {
            val builder = Uri.Builder()
            builder.scheme(ContentResolver.SCHEME_CONTENT)
            builder.authority(getAuthority(context))
            builder.appendPath(issueId)
            if (fileName != null) {
                // Parsing keeps the file's path encoded as given and carries over its fragment, so
                // chapter/1.html#top ends in /issueId/chapter/1.html#top.
                val parsedFilename = Uri.parse(fileName)
                builder.appendEncodedPath(parsedFilename.encodedPath)
                builder.encodedFragment(parsedFilename.fragment)
            }
            return builder.build()
        }
    }
}
