/*
 * Extracts the target link from a Firebase Dynamic Link in the activity's launch intent. It checks
 * Firebase availability first, then the intent data, then its host and finally its link parameter.
 */
package com.raltalor.purple.android.ui

import android.app.Activity
import android.net.Uri
import firebase.FirebaseService

/**
 * The deep link of a Firebase Dynamic Link that opened [activity]: a link on a `*.page.link`
 * domain carries it as its `link` parameter (the long link form). Null when Firebase is disabled
 * or the activity was not opened through such a link.
 */
suspend fun fetchFirebaseDeepLink(activity: Activity, firebaseService: FirebaseService): Uri? {
    if (!firebaseService.isEnabled()) {
        return null
    }
    val data = activity.intent?.data ?: return null
    // A null host also fails the check; example.page.link passes, while page.link alone does not.
    if (data.host?.endsWith(".page.link") != true) {
        return null
    }
    // A link without a link parameter, such as a short link, gives null.
    return data.getQueryParameter("link")?.let(Uri::parse)
}
