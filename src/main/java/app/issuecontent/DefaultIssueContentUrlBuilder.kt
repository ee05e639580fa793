/*
 * Builds the download URI for an issue's content. The request URL builder supplies the base URL.
 * For catalog issues, query parameters naming a provider type and a receipt are appended, chosen
 * from the issue's purchase options. Other issues get the base URL unchanged. Tokens and
 * subscription codes are read from the injected services on each call.
 */
package app.issuecontent

import android.net.Uri
import android.text.TextUtils
import mu.KLogging
import com.google.common.base.Joiner
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import catalog.CatalogIssue
import issues.Issue
import account.AccountService
import request.PurpleManagerRequestUrlBuilder
import utils.UriUtils

class DefaultIssueContentUrlBuilder(
    private val subscriptionCodesManager: SubscriptionCodesManager,
    private val purpleManagerRequestUrlBuilder: PurpleManagerRequestUrlBuilder,
    private val entitlementManager: EntitlementManager,
    private val accountService: AccountService,
) : IssueContentUrlBuilder {

    override fun buildUrl(
        downloadableIssue: Issue,
        issueContentUrl: String,
    ): Uri {
        val builder = purpleManagerRequestUrlBuilder.buildUrl(issueContentUrl)
        if (downloadableIssue is CatalogIssue) {
            val purchaseOptions = downloadableIssue.purchaseOptions
            // Branches are tested in order and the first match wins: an issue offering both
            // ACCOUNT and ENTITLEMENT sends the account token, and one offering an app-store
            // option plus ENTITLEMENT sends no parameters.
            val params = when {
                purchaseOptions.contains(CatalogPurchaseOption.ACCOUNT) -> {
                    // A missing account or token still sends the receipt parameter, with an empty
                    // value.
                    mapOf(
                        "providerType" to "account",
                        "receipt" to (accountService.account?.accessToken ?: ""),
                    )
                }

                purchaseOptions.contains(CatalogPurchaseOption.APP_STORE_SUBSCRIPTION) ||
                        purchaseOptions.contains(CatalogPurchaseOption.APP_STORE_PURCHASE) ||
                        purchaseOptions.contains(CatalogPurchaseOption.PUBLICATION_PRODUCT) -> {
                    emptyMap()
                }

                purchaseOptions.contains(CatalogPurchaseOption.ENTITLEMENT) -> {
                    mapOf(
                        "providerType" to "entitlement",
                        "receipt" to (entitlementManager.accessToken ?: ""),
                    )
                }

                purchaseOptions.contains(CatalogPurchaseOption.SUBSCRIPTION_CODE) -> {
                    // Codes are joined with commas and then HTML-encoded; for example, codes A1
                    // and B2 give the receipt A1,B2.
                    mapOf(
                        "providerType" to "subscriptionCode",
                        "receipt" to TextUtils.htmlEncode(
                            Joiner.on(',').join(
                                subscriptionCodesManager
                                    .subscriptionCodes
                                    .map { it.code }
                            )
                        )
                    )
                }

                else -> {
                    emptyMap()
                }
            }
            UriUtils.appendQueryParameters(builder, params)
        }
        return builder.build()
    }

    companion object : KLogging()
}
