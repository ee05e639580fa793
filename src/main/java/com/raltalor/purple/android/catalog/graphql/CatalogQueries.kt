/*
 * Declares one factory method per catalog operation, each returning a typed operation object built
 * from its filter, sort and paging arguments. The operations cover publications, categories,
 * subscriptions, issues, products, subscription codes, search, catalog metadata, purchase
 * assignment and receipt consumption. Paired first/after arguments give a page size and a cursor.
 * getPublications and getCategories also take a second set of issue arguments, used together with
 * includeIssues.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.query2.CategoryComparator
import app.catalog.query2.CategoryFilter
import app.catalog.query2.ConsumeOptions
import app.catalog.query2.GooglePlayReceipt
import app.catalog.query2.IssueComparator
import app.catalog.query2.IssueFilter
import app.catalog.query2.ProductFilterInput
import app.catalog.query2.PublicationComparator
import app.catalog.query2.PublicationFilter
import app.catalog.query2.PublicationProductFilter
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

interface CatalogQueries {
    /**
     * The nine parameters split into an outer publication page and an issue page; the Suppress
     * only silences the static-analysis parameter-count rule.
     */
    @Suppress("LongParameterList")
    fun getPublications(
        publicationFilter: PublicationFilter?,
        sort: List<PublicationComparator>?,
        first: Int?,
        after: String?,
        includeIssues: Boolean,
        issueFilter: IssueFilter?,
        issueComparators: List<IssueComparator>?,
        issueFirst: Int?,
        issueAfter: String?
    ): CatalogPublicationsQuery

    /**
     * Mirrors getPublications, with category filter and comparators in place of publication ones.
     */
    @Suppress("LongParameterList")
    fun getCategories(
        categoryFilter: CategoryFilter?,
        categoryComparators: List<CategoryComparator>?,
        first: Int?,
        after: String?,
        includeIssues: Boolean,
        issueFilter: IssueFilter?,
        issueComparators: List<IssueComparator>?,
        issueFirst: Int?,
        issueAfter: String?
    ): CatalogCategoriesQuery

    fun getSubscriptions(
        subscriptionFilter: ProductFilterInput?,
        first: Int?,
        after: String?
    ): CatalogSubscriptionsQuery

    /**
     * Unlike getSortedIssues, issueFilter is required and no page size is taken, only a cursor.
     */
    fun getIssues(
        issueFilter: IssueFilter,
        after: String?,
    ): IssueSyncQuery

    /**
     * first and after default to null, so a caller may pass only the filter.
     */
    fun getLocalIssueDetailsQuery(
        issueFilter: IssueFilter,
        first: Int? = null,
        after: String? = null,
    ): LocalIssueDetailsQuery

    /**
     * Every argument is nullable here, so an unfiltered, unsorted request is allowed.
     */
    fun getSortedIssues(
        issueFilter: IssueFilter?,
        issueComparators: List<IssueComparator>?,
        first: Int?,
        after: String?,
    ): CatalogIssuesQuery

    fun getProduct(
        productId: String
    ): CatalogProductsQuery

    fun getSubscriptionsByCodes(
        subscriptionCodes: List<String>
    ): CheckSubscriptionCodesMutation

    /**
     * phrase is the only non-null argument. sortBy uses SearchResultSortCriteria from the
     * catalog.type package, not the enum of the same name in this package.
     */
    fun search(
        phrase: String,
        findAll: Boolean?,
        fuzzy: Boolean?,
        sortPages: Boolean?,
        sortBy: SearchResultSortCriteria?,
        issueFilter: IssueFilter?,
        first: Int?,
        after: String?
    ): CatalogSearchQuery

    fun getCatalogInfo(): AppCatalogMetadataQuery

    /**
     * Takes no paging or filter; the AssignmentMode value alone shapes the operation.
     */
    fun getAssignment(assignmentMode: AssignmentMode): AssignLocalPurchasesMutation

    /**
     * first/after page the products, separately from the two arguments about unlockable issues.
     */
    @Suppress("LongParameterList", "LongMethod")
    fun getPublicationProducts(
        publicationProductFilter: PublicationProductFilter?,
        maxUnlockableIssues: Int?,
        unlockableIssuesFilter: IssueFilter?,
        first: Int?,
        after: String?
    ): CatalogPublicationProductsQuery

    /**
     * receipts must be non-null, while consumeOptions may be null.
     */
    fun consumeReceipts(receipts: List<GooglePlayReceipt>, consumeOptions: ConsumeOptions?): GooglePlayReceiptMutation
}
