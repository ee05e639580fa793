package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.CatalogPublication
import app.catalog.model.Page
import app.catalog.model.PublicationComparator
import app.catalog.model.PublicationFilter
import app.catalog.params.IssuesParams

/**
 * Forwards the publication query and the optional issue parameters to the catalog repository.
 */
internal suspend fun CatalogJavaScriptInterface.publications(
    publicationFilter: PublicationFilter?,
    comparators: List<PublicationComparator>?,
    first: Int?,
    after: String?,
    includeIssues: Boolean,
    issueParams: IssuesParams?
): Page<CatalogPublication?> {
    // A null issueParams passes null for all four issue arguments, while includeIssues is passed
    // unchanged. There is no dispatcher switch, so the query runs in the caller's context.
    return catalogRepository.getPublications(
        publicationFilter,
        comparators,
        first,
        after,
        includeIssues,
        issueParams?.filter,
        issueParams?.sort,
        issueParams?.limit,
        issueParams?.cursor
    )
}
