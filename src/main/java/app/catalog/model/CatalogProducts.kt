/*
 * Groups lists of issues, subscriptions and publication products, with no JSON key annotations.
 */
package app.catalog.model

data class CatalogProducts(
    val issues: List<CatalogIssue>,
    val subscriptions: List<AppSubscription>,
    val publicationProducts: List<PublicationProduct>
)
