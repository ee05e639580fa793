/*
 * Maps a navigation XML element and its nested node and title elements onto mutable beans that
 * Simple XML fills through their field annotations. Every attribute and list is optional and each
 * root is non-strict, so unknown elements or attributes are skipped instead of failing the read.
 * An absent attribute stays null and an absent list stays empty.
 */
package com.raltalor.purple.android.commons.bundle

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * A navigation of a bundle document, e.g. the app menu (type `app_menu`).
 */
@Root(name = "navigation", strict = false)
class Navigation {
    @field:Attribute(name = "type", required = false)
    var type: String? = null

    /**
     * Inline list: node elements sit directly inside navigation, with no wrapper element around
     * them.
     */
    @field:ElementList(entry = "node", inline = true, required = false)
    var navigationNodes: MutableList<NavigationNode> = mutableListOf()
}

@Root(name = "node", strict = false)
class NavigationNode {
    @field:ElementList(entry = "title", inline = true, required = false)
    var titles: MutableList<LocalizedTitle> = mutableListOf()

    @field:Attribute(name = "targetUrl", required = false)
    var targetUrl: String? = null

    @field:Attribute(name = "iconUrl", required = false)
    var iconUrl: String? = null

    @field:Attribute(name = "activeIconUrl", required = false)
    var activeIconUrl: String? = null

    @field:Attribute(name = "access", required = false)
    var access: String? = null
}

/** A title in one language ([lang] empty or missing: any language). */
@Root(name = "title", strict = false)
class LocalizedTitle {
    @field:Attribute(name = "lang", required = false)
    var lang: String? = null

    @field:Text(required = false)
    var text: String? = null
}
