/*
 * Abstracts file reads for one content package, so callers pass paths relative to the package root
 * instead of building files under it.
 */
package app.content.storage

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Read access to the files of one installed content package, by paths relative to
 * [rootDirectory].
 */
interface ContentProvider {

    val rootDirectory: File

    @Throws(FileNotFoundException::class)
    fun openInputStream(path: String): InputStream

    fun readText(path: String): String

    fun exists(path: String): Boolean
}
