/*
 * Read-only view of one catalog issue, declared as properties only, so implementations decide how
 * each value is obtained. alias, externalIssueId and productId may be null.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.IssueType

/**
 * A catalog issue as the JavaScript bridge hands it out (see [DefaultCatalogIssue]).
 */
interface CatalogIssue {
    val id: String
    val publicationId: String
    val version: Int
    val name: String
    val description: String
    val alias: String?
    val externalIssueId: String?
    val type: IssueType
    val publicationDate: Long
    val comingSoon: Boolean
    val index: Int
    val contentLength: Long
    val numberOfPages: Int
    val purchasable: Boolean
    val purchased: Boolean
    /**
     * Being a Set, it holds each purchase option at most once.
     */
    val purchasedBy: Set<CatalogPurchaseOption>
    val productId: String?
    val properties: Map<String, String>
    val thumbnails: Map<String, String>
    val state: CatalogIssueState
}
