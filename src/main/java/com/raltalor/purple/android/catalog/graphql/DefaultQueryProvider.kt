/*
 * Builds the generated GraphQL query and mutation objects for the catalog, wrapping caller filters
 * and paging arguments with the same app, device and authorization inputs. App info and the device
 * id are computed once on first use and cached. Locale, entitlement token, subscription codes and
 * account token are read again each time a query is built, so each query reflects the login and
 * subscription state at that moment. Nullable caller arguments go through toPresentOptional before
 * they reach the query types.
 */
package com.raltalor.purple.android.catalog.graphql

import account.AccountService
import com.raltalor.purple.android.catalog.AppCatalogMetadataQuery
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.raltalor.purple.android.catalog.CatalogCategoriesQuery
import com.raltalor.purple.android.catalog.CatalogIssuesQuery
import com.raltalor.purple.android.catalog.CatalogProductsQuery
import com.raltalor.purple.android.catalog.CatalogPublicationProductsQuery
import com.raltalor.purple.android.catalog.CatalogPublicationsQuery
import com.raltalor.purple.android.catalog.CatalogSearchQuery
import com.raltalor.purple.android.catalog.CatalogSubscriptionsQuery
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.raltalor.purple.android.catalog.IssueSyncQuery
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.raltalor.purple.android.catalog.type.AssignmentMode
import com.raltalor.purple.android.catalog.type.SearchResultSortCriteria
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodesManager
import device.DeviceIdManager
import javax.inject.Provider
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.CategoryComparator
import app.catalog.query2.CategoryFilter
import app.catalog.query2.ConsumeOptions
import app.catalog.query2.DeviceInfo
import app.catalog.query2.GooglePlayReceipt
import app.catalog.query2.IssueComparator
import app.catalog.query2.IssueFilter
import app.catalog.query2.ProductFilterInput
import app.catalog.query2.PublicationComparator
import app.catalog.query2.PublicationFilter
import app.catalog.query2.PublicationProductFilter
import java.util.Locale
import app.catalog.model.toPresentOptional

/**
 * Subscription codes and the account service are resolved through their providers only when a
 * query is built, not at construction.
 */
internal class DefaultQueryProvider(
    private val appId: String,
    private val appVersion: String,
    private val apiKey: String,
    private val platform: String,
    private val preview: Boolean,
    private val deviceIdManager: DeviceIdManager,
    private val deviceModel: String,
    private val deviceOs: String,
    private val smallestScreenWidthDp: Int,
    private val entitlementManager: EntitlementManager,
    private val subscriptionCodesManagerProvider: Provider<SubscriptionCodesManager>,
    private val accountServiceProvider: Provider<AccountService>,
) : CatalogQueries {

    /**
     * Lazy holder for [deviceId].
     */
    private val deviceId by lazy { deviceIdManager.deviceId }

    /**
     * Lazy holder for [appInfo].
     */
    private val appInfo by lazy { AppInfo(appId, appVersion, apiKey.toPresentOptional(), preview.toPresentOptional()) }

    /**
     * The first access builds AppInfo from the constructor values. Later accesses return the same
     * instance, so changes to the inputs after that are never seen.
     */
    private val appInfoFinal: AppInfo
        get() = appInfo

    /**
     * Recomputed on every access, combining three independently sourced tokens, any of which may
     * be null before wrapping.
     */
    private val subscriptionInfo: Authorization
        get() {
            val entitlementToken = entitlementId.toPresentOptional()
            // Calls get() on every access and sends only each code's string, not the whole code
            // object.
            val subscriptionCodes = subscriptionCodesManagerProvider.get().subscriptionCodes
                .map { it.code }
                .toPresentOptional()
            // This local shadows the accountId property; the right-hand side still reads the
            // property, which is the account's access token.
            val accountId = accountId.toPresentOptional()
            // The entitlement token goes in accessToken, and the account token goes in
            // accountAccessToken.
            return Authorization(
                accessToken = entitlementToken,
                subscriptionCodes = subscriptionCodes,
                accountAccessToken = accountId
            )
        }

    /**
     * Null when the account service has no account, which makes getAssignment throw.
     */
    private val accountId: String?
        get() = accountServiceProvider.get().account?.accessToken

    private val entitlementId: String?
        get() = entitlementManager.accessToken

    /**
     * Uses Locale.toString, for example "en_US" for US English, read on each call so a locale
     * change shows up in the next query.
     */
    private val locale: String
        get() = Locale.getDefault().toString()

    /**
     * The first access triggers deviceIdManager.deviceId through the lazy delegate, and later
     * accesses reuse that value.
     */
    private val deviceIdFinal: String
        get() = deviceId

    /**
     * A new DeviceInfo on every access, mixing the cached device id with the current locale.
     */
    private val deviceInfo: DeviceInfo
        get() {
            return DeviceInfo(
                deviceId = deviceIdFinal,
                locale = locale,
                platform = platform,
                deviceModel = deviceModel,
                deviceOs = deviceOs,
                smallestScreenWidthDp = smallestScreenWidthDp.toPresentOptional(),
            )
        }

    /**
     * The issue filter is required and passed through unwrapped, while first and after page the
     * results.
     */
    override fun getLocalIssueDetailsQuery(
        issueFilter: IssueFilter,
        first: Int?,
        after: String?
    ): LocalIssueDetailsQuery {
        return LocalIssueDetailsQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = issueFilter,
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
        )
    }

    /**
     * Every filter here is optional. maxUnlockableIssues and unlockableIssuesFilter shape the
     * unlockable issues returned with each product.
     */
    override fun getPublicationProducts(
        publicationProductFilter: PublicationProductFilter?,
        maxUnlockableIssues: Int?,
        unlockableIssuesFilter: IssueFilter?,
        first: Int?,
        after: String?
    ): CatalogPublicationProductsQuery {
        return CatalogPublicationProductsQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = publicationProductFilter.toPresentOptional(),
            maxUnlockableIssues = maxUnlockableIssues.toPresentOptional(),
            unlockableIssuesFilter = unlockableIssuesFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
        )
    }

    /**
     * Takes only an after cursor, with no page size, so paging is left to the query's own default.
     */
    override fun getIssues(issueFilter: IssueFilter, after: String?): IssueSyncQuery {
        return IssueSyncQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = issueFilter,
            after = after.toPresentOptional()
        )
    }

    /**
     * The receipts list is passed as is. Only consumeOptions is optional.
     */
    override fun consumeReceipts(
        receipts: List<GooglePlayReceipt>,
        consumeOptions: ConsumeOptions?
    ): GooglePlayReceiptMutation {
        return GooglePlayReceiptMutation(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            receipts = receipts,
            consumeOptions = consumeOptions.toPresentOptional(),
        )
    }

    /**
     * Unlike the other builders, this sends no authorization, only app info, device info and the
     * codes being checked.
     */
    override fun getSubscriptionsByCodes(subscriptionCodes: List<String>): CheckSubscriptionCodesMutation {
        return CheckSubscriptionCodesMutation(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            subscriptionCodes = subscriptionCodes,
        )
    }

    override fun getPublications(
        publicationFilter: PublicationFilter?,
        sort: List<PublicationComparator>?,
        first: Int?,
        after: String?,
        includeIssues: Boolean,
        issueFilter: IssueFilter?,
        issueComparators: List<IssueComparator>?,
        issueFirst: Int?,
        issueAfter: String?
    ): CatalogPublicationsQuery {
        // includeIssues is a plain required Boolean, while the nested issue filter, sort and
        // paging are optional.
        return CatalogPublicationsQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = publicationFilter.toPresentOptional(),
            sort = sort.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeIssues = includeIssues,
            issueFilter = issueFilter.toPresentOptional(),
            issueComparators = issueComparators.toPresentOptional(),
            issueFirst = issueFirst.toPresentOptional(),
            issueAfter = issueAfter.toPresentOptional()
        )
    }

    override fun getAssignment(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation {
        // Requires a signed-in account: with no account token, error() throws
        // IllegalStateException before any mutation is built.
        return AssignLocalPurchasesMutation(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            accountAccessToken = accountId ?: error("Required value was null."),
            assignmentMode = assignmentMode,
        )
    }

    /**
     * Issue filter, comparators and paging are all optional here, unlike
     * getLocalIssueDetailsQuery, which requires a filter.
     */
    override fun getSortedIssues(
        issueFilter: IssueFilter?,
        issueComparators: List<IssueComparator>?,
        first: Int?,
        after: String?
    ): CatalogIssuesQuery {
        return CatalogIssuesQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = issueFilter.toPresentOptional(),
            issueComparators = issueComparators.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional()
        )
    }

    /**
     * Filters by ProductFilterInput, with cursor paging through first and after.
     */
    override fun getSubscriptions(
        subscriptionFilter: ProductFilterInput?,
        first: Int?,
        after: String?
    ): CatalogSubscriptionsQuery {
        return CatalogSubscriptionsQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = subscriptionFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional()
        )
    }

    override fun getCategories(
        categoryFilter: CategoryFilter?,
        categoryComparators: List<CategoryComparator>?,
        first: Int?,
        after: String?,
        includeIssues: Boolean,
        issueFilter: IssueFilter?,
        issueComparators: List<IssueComparator>?,
        issueFirst: Int?,
        issueAfter: String?
    ): CatalogCategoriesQuery {
        // The category comparators go into the query's sort argument. Nested issues follow the
        // same pattern as getPublications.
        return CatalogCategoriesQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            filter = categoryFilter.toPresentOptional(),
            sort = categoryComparators.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional(),
            includeIssues = includeIssues,
            issueFilter = issueFilter.toPresentOptional(),
            issueComparators = issueComparators.toPresentOptional(),
            issueFirst = issueFirst.toPresentOptional(),
            issueAfter = issueAfter.toPresentOptional()
        )
    }

    /**
     * Only the phrase is required. The matching and sorting flags are optional and left unset when
     * null.
     */
    override fun search(
        phrase: String,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortPages: Boolean?,
        sortBy: SearchResultSortCriteria?,
        issueFilter: IssueFilter?,
        first: Int?,
        after: String?
    ): CatalogSearchQuery {
        return CatalogSearchQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            phrase = phrase,
            findAll = findAll.toPresentOptional(),
            fuzzy = fuzzy.toPresentOptional(),
            sortPages = sortPages.toPresentOptional(),
            sortBy = sortBy.toPresentOptional(),
            issueFilter = issueFilter.toPresentOptional(),
            first = first.toPresentOptional(),
            after = after.toPresentOptional()
        )
    }

    override fun getCatalogInfo(): AppCatalogMetadataQuery {
        // Carries only the shared app, device and authorization inputs, with no filter or paging.
        return AppCatalogMetadataQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
        )
    }

    override fun getProduct(productId: String): CatalogProductsQuery {
        // The product id is required and sent unwrapped.
        return CatalogProductsQuery(
            appInfo = appInfoFinal,
            deviceInfo = deviceInfo,
            authorization = subscriptionInfo,
            productId = productId,
        )
    }
}
