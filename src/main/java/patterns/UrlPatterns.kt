package patterns

import java.util.regex.Pattern
import urlpatterns.ActionUrlPatterns

/**
 * The action URLs of the kiosk, entitlement and presenter handlers.
 */
object UrlPatterns {

    @JvmField val ENTITLEMENT_LOGIN: Pattern = Pattern.compile("purple://entitlement/login(\\?.*)?")
    @JvmField val ENTITLEMENT_LOGOUT: Pattern = Pattern.compile("purple://entitlement/logout(\\?.*)?")
    @JvmField val ENTITLEMENT_OAUTH_LOGIN: Pattern = Pattern.compile("purple://entitlement/oauth/login(\\?.*)?")
    @JvmField val ENTITLEMENT_OAUTH_CONSUMED: Pattern = Pattern.compile("purple://entitlement/oauth/consumed(\\?.*)?")
    @JvmField val OAUTH_CANCEL: Pattern = Pattern.compile("purple://entitlement/oauth/cancel(\\?.*)?")

    @JvmField val LOGIN: Pattern = Pattern.compile("purple://kiosk/login(\\?.*)?")
    @JvmField val LOGOUT: Pattern = Pattern.compile("purple://kiosk/logout(\\?.*)?")
    @JvmField val SUBSCRIPTIONS: Pattern = Pattern.compile("purple://kiosk/subscriptions/open(\\?.*)?")
    @JvmField val ARCHIVE: Pattern = Pattern.compile("purple://kiosk/archive/open(\\?.*)?")
    @JvmField val ACCOUNT: Pattern = Pattern.compile("purple://kiosk/account/open(\\?.*)?")
    /** group 1: the product id */
    @JvmField val PURCHASE: Pattern = Pattern.compile("purple://kiosk/purchase/([^/?#]+)(\\?.*)?")
    @JvmField val RESTORE_PURCHASES: Pattern = Pattern.compile("purple://kiosk/purchases/restore(\\?.*)?")
    @JvmField val OPEN_KIOSK: Pattern = Pattern.compile("purple://kiosk/open(\\?.*)?")
    /** group 1: the issue id */
    @JvmField val OPEN_ISSUE: Pattern = Pattern.compile("purple://kiosk/issue/(.*)/open.*")
    /** group 1: the issue id */
    @JvmField val DOWNLOAD_ISSUE: Pattern = Pattern.compile("purple://kiosk/issue/(.*)/download.*")
    /** app screens addressed to the kiosk; forwarded to purple://app/... */
    @JvmField val APP: Pattern = Pattern.compile("purple://kiosk/(home|settings)/open.*")

    /**
     * These two presenter URLs carry no id, only an optional query.
     */
    @JvmField val PREVIOUS_ISSUE: Pattern = Pattern.compile("purple://presenter/issue/previous(\\?.*)?")
    @JvmField val NEXT_ISSUE: Pattern = Pattern.compile("purple://presenter/issue/next(\\?.*)?")
    /** group 1: the content id */
    @JvmField val SHOW_ISSUE: Pattern = Pattern.compile("purple://presenter/issue/([^/?#]+)/show(\\?.*)?")

    @JvmField val prodLoginUrlPattern: Pattern = Pattern.compile("purple://entitlement/(oauth/)?login.*")
    /**
     * The same login URLs under the pkapp and pkitem schemes instead of purple.
     */
    @JvmField val stagingLoginUrlPattern: Pattern = Pattern.compile("(pkapp|pkitem)://entitlement/(oauth/)?login.*")
    @JvmField val externalLoginUrlPattern: Pattern =
        Pattern.compile("(purple|pkapp|pkitem)://entitlement/oauth/(finish|cancel|consumed).*")
    /**
     * Any URL this matches also matches APP_URL, so containsValidPattern accepts it without it
     * being listed.
     */
    @JvmField val settingsUrlPattern: Pattern = Pattern.compile("purple://app/settings/open.*")

    /** every purple://app/... URL (home, settings, privacy manager, dynamic resources, messages, ...) */
    private val APP_URL: Pattern = Pattern.compile("purple://app/.+")

    /**
     * Built on the first containsValidPattern call, after all the fields above exist;
     * ActionUrlPatterns is read at that moment. Only patterns in this list count as valid, so a
     * new action URL pattern must also be added here.
     */
    private val all: List<Pattern> by lazy {
        listOf(
            ENTITLEMENT_LOGIN, ENTITLEMENT_LOGOUT, ENTITLEMENT_OAUTH_LOGIN, ENTITLEMENT_OAUTH_CONSUMED, OAUTH_CANCEL,
            LOGIN, LOGOUT, SUBSCRIPTIONS, ARCHIVE, ACCOUNT, PURCHASE, RESTORE_PURCHASES, OPEN_KIOSK, OPEN_ISSUE,
            DOWNLOAD_ISSUE, APP, PREVIOUS_ISSUE, NEXT_ISSUE, SHOW_ISSUE, APP_URL,
            ActionUrlPatterns.SHOW_UPDATE, ActionUrlPatterns.DYNAMIC_RESOURCE, ActionUrlPatterns.ONBOARDING,
            ActionUrlPatterns.LIBRARY, ActionUrlPatterns.LOGIN, ActionUrlPatterns.EXTERNAL_ID_URL,
            ActionUrlPatterns.ISSUE_URL,
        )
    }

    /**
     * Whether [uri] is one of the action URLs the app knows.
     */
    @JvmStatic
    fun containsValidPattern(uri: String): Boolean = all.any { it.matcher(uri).matches() }
}
