/*
 * Simple XML bindings for the menu document. Every class uses strict = false, so unknown elements
 * and attributes are skipped instead of failing the parse. All elements are optional; only an
 * image's url attribute is required.
 */
package com.raltalor.purple.android.menu

import com.raltalor.purple.android.commons.bundle.Navigation
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The menu document (`app_menu.xml`):
 * ```
 * <appMenu>
 *   <navigationHeader><image url="header.png"/></navigationHeader>
 *   <navigation type="app_menu">
 *     <node targetUrl="purple://app/home/open" iconUrl="home.png" activeIconUrl="home_active.png" access="permitAll">
 *       <title lang="en">Home</title>
 *     </node>
 *   </navigation>
 *   <navigationFooter><image url="footer.png"/></navigationFooter>
 * </appMenu>
 * ```
 */
@Root(name = "appMenu", strict = false)
class AppMenuDto {
    /**
     * Inline, so each navigation element sits directly under appMenu with no wrapper; a document
     * with none keeps the empty list.
     */
    @field:ElementList(entry = "navigation", inline = true, required = false)
    var navigation: MutableList<Navigation> = mutableListOf()

    /**
     * A document without this element leaves null here, and the same holds for the footer below.
     */
    @field:Element(name = "navigationHeader", required = false)
    var navigationHeader: NavigationHeader? = null

    @field:Element(name = "navigationFooter", required = false)
    var navigationFooter: NavigationFooter? = null
}

/** The items shown above the entries. */
@Root(name = "navigationHeader", strict = false)
class NavigationHeader {
    /**
     * Each image child becomes one item; a header without images keeps the empty list.
     */
    @field:ElementList(entry = "image", inline = true, required = false)
    var items: MutableList<ImageNavigationItem> = mutableListOf()
}

/** The items shown below the entries. */
@Root(name = "navigationFooter", strict = false)
class NavigationFooter {
    @field:ElementList(entry = "image", inline = true, required = false)
    var items: MutableList<ImageNavigationItem> = mutableListOf()
}

/** An image of the app resources, shown in the header or footer. */
@Root(name = "image", strict = false)
class ImageNavigationItem {
    /**
     * Simple XML attributes are required by default, so an image without url fails the whole
     * parse.
     */
    @field:Attribute(name = "url")
    var url: String = ""
}
