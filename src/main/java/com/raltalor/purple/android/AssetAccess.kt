/*
 * Asset listing, asset opening and string lookup behind one interface.
 */
package com.raltalor.purple.android

import java.io.InputStream

/**
 * Read access to the app's assets and strings (AppModule.provideAssetAccess).
 */
interface AssetAccess {
    fun list(path: String): List<String>

    /**
     * The caller closes the returned stream.
     */
    fun open(path: String): InputStream

    fun getString(resId: Int): String
}
