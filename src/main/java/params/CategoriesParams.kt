package params

import app.catalog.model.CategoryComparator
import app.catalog.model.CategoryFilter
import app.catalog.params.IssuesParams
import com.google.gson.annotations.SerializedName as c_2

/**
 * Parameters of `_catalog.getCategories`: which categories, how sorted and paged, and whether (and
 * which of) their issues come along.
 */
data class CategoriesParams(
    @c_2("categoryFilter")
    val filter: CategoryFilter? = null,
    @c_2("sort")
    val comparators: List<CategoryComparator>? = null,
    @c_2("first")
    val limit: Int? = null,
    @c_2("after")
    val cursor: String? = null,
    @c_2("includeIssues")
    val ascending: Boolean = false,
    @c_2("issuesParams")
    val issuesParams: IssuesParams? = null,
)
