package catalogdata

import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentRelation

/** The stored content of an issue, as IssueContentDao reads it. */
typealias IssueContent = CatalogIssueContentRelation
