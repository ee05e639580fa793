package com.raltalor.purple.android.content.manager.database

import java.io.File

/**
 * A storage volume the content packages can be installed on: the app's internal files or an
 * external (removable) files directory. Packages live in [path]/<package id>.
 */
data class Storage(
    val id: String,
    val path: File,
    val isRemovable: Boolean
)
