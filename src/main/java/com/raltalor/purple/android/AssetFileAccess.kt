/*
 * Gives access to the application's bundled assets and string resources through AssetAccess;
 * listing swallows any exception, while open lets IOException propagate.
 */
package com.raltalor.purple.android

import android.app.Application
import java.io.IOException
import java.io.InputStream

internal class AssetFileAccess(private val application: Application) : AssetAccess {
    override fun list(path: String): List<String> {
        return try {
            // A null result from assets.list also becomes an empty list.
            application.assets.list(path)?.toList() ?: listOf()
        } catch (e: Exception) {
            listOf()
        }
    }

    @Throws(IOException::class)
    override fun open(path: String): InputStream {
        return application.assets.open(path)
    }

    override fun getString(resId: Int): String {
        return application.getString(resId)
    }
}
