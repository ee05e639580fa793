/*
 * Creates the default URL builder from its four dependencies and exposes it through the
 * IssueContentUrlBuilder interface.
 */
package app.issuecontent

import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import account.AccountService
import request.PurpleManagerRequestUrlBuilder

class IssueContentUrlBuilderFactory {
    /**
     * Arguments pass through in constructor order, and each call returns a new builder.
     */
    fun createUrlBuilder(
        subscriptionCodesManager: SubscriptionCodesManager,
        purpleManagerRequestUrlBuilder: PurpleManagerRequestUrlBuilder,
        entitlementManager: EntitlementManager,
        accountService: AccountService
    ): DefaultIssueContentUrlBuilder {
        return DefaultIssueContentUrlBuilder(
            subscriptionCodesManager,
            purpleManagerRequestUrlBuilder,
            entitlementManager,
            accountService
        )
    }

    /**
     * Returns the same instance; only the static type narrows to the interface.
     */
    fun toUrlBuilder(catalogIssueContentUrlBuilder: DefaultIssueContentUrlBuilder): IssueContentUrlBuilder {
        return catalogIssueContentUrlBuilder
    }
}
