/*
 * Thin wrappers over the Application's resources and AssetManager.
 */
package com.raltalor.purple.android

import android.app.Application
import java.io.InputStream

/**
 * The app's own resources and assets.
 */
class AndroidResources(private val application: Application) {

    fun getString(resId: Int): String = application.getString(resId)

    /**
     * The asset names under [path] ("" for the top level).
     */
    fun list(path: String): List<String> = application.assets.list(path).orEmpty().toList()

    /**
     * The caller must close the returned stream; a missing asset makes the AssetManager throw an
     * IOException.
     */
    fun openAsset(fileName: String): InputStream = application.assets.open(fileName)
}
