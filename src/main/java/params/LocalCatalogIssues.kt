package params

import app.catalog.model.CatalogIssueState
import app.catalog.params.LocalCatalogIssue
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssue

/**
 * The stored issue as `_catalog.getLocalIssues` lists it, with its content [state].
 */
fun CatalogIssue.toLocalCatalogIssue(state: CatalogIssueState) = LocalCatalogIssue(id, version, name, publicationId, state)
