/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere. Only what the app calls is here: the engine reads an
 * issue's files through this interface.
 */
package com.raltalor.purple.storytellingengine.android

import java.io.File
import java.io.InputStream

/** Read access to the files of one issue's content, by paths relative to [rootDirectory]. */
interface FileAccess {
    val rootDirectory: File

    fun openInputStream(filename: String): InputStream

    fun readText(filename: String): String

    fun delete(filename: String)

    fun exists(filename: String): Boolean
}
