/*
 * Lazily builds a message naming a getPublications call's callback id and params.
 */
package com.raltalor.purple.android.ui.web.catalog

internal class GetPublicationsMessage(private val callbackId: String, private val params: String?) :
    () -> String {
    override fun invoke(): String =
        "getPublications[callbackId=$callbackId, params=$params]"
}
