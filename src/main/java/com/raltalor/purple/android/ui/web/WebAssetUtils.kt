/*
 * Top-level helpers for the CORS header, the no-store cache header and extension-to-MIME lookup,
 * matching the private copies in both request handlers.
 */
package com.raltalor.purple.android.ui.web

import android.webkit.MimeTypeMap

fun corsOriginHeader(origin: String = "*") = "Access-Control-Allow-Origin" to origin

fun cacheControlHeader() = "Cache-Control" to "no-store"

/**
 * Expects a bare extension such as "png", and an unknown extension maps to
 * application/octet-stream.
 */
fun String.mimeType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) ?: "application/octet-stream"
