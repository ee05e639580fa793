package com.raltalor.purple.android.actionurls

import android.net.Uri

fun Uri.toPurpleUrl(): Uri {
    if (scheme != "resource") {
        throw IllegalArgumentException("This only works with resource://dynamic-URLs, got: ")
    }
    if (host != "dynamic") {
        throw IllegalArgumentException("This only works with resource://dynamic-URLs")
    }
    return Uri.parse("purple://app/resource/dynamic").buildUpon()
        .appendEncodedPath(this.encodedPath?.removePrefix("/"))
        .encodedQuery(this.encodedQuery)
        .encodedFragment(this.encodedFragment)
        .build()
}
