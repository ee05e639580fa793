/*
 * Regular expressions used to recognise action URLs. The app patterns allow an optional query
 * after a fixed path. In the kiosk issue patterns, the captured id segment stops at '/', '?' or
 * '#'.
 */
package urlpatterns

import java.util.regex.Pattern

/**
 * The action URLs of the navigation handler.
 */
object ActionUrlPatterns {

    @JvmField val SHOW_UPDATE: Pattern = Pattern.compile("purple://app/update/open(\\?.*)?")
    /** purple://app/resource/dynamic/<path>, see toPurpleUrl */
    @JvmField val DYNAMIC_RESOURCE: Pattern = Pattern.compile("purple://app/resource/dynamic(/.*)?")
    @JvmField val ONBOARDING: Pattern = Pattern.compile("purple://app/onboarding/open(\\?.*)?")
    @JvmField val LIBRARY: Pattern = Pattern.compile("purple://app/library/open(\\?.*)?")
    @JvmField val LOGIN: Pattern = Pattern.compile("purple://app/login/open(\\?.*)?")
    /** group 1: the external issue id */
    @JvmField val EXTERNAL_ID_URL: Pattern = Pattern.compile("purple://kiosk/issue/external/([^/?#]+)/open.*")
    /** group 1: the issue id or alias reference (also of a page URL) */
    @JvmField val ISSUE_URL: Pattern = Pattern.compile("purple://kiosk/issue/([^/?#]+)(/page/[^?#]+)?/open.*")
    /** group 1: the issue id or alias reference; group 2: the page id, alias/<alias> or index/<n> */
    @JvmField val OPEN_ISSUE_PAGE: Pattern = Pattern.compile("purple://kiosk/issue/([^/?#]+)/page/([^?#]+)/open.*")
    /** group 1: the alias of an "alias:<alias>" reference */
    @JvmField val ISSUE_ALIAS: Pattern = Pattern.compile("alias:(.+)")
}
