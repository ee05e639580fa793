/*
 * Pairs a result value with a list of non-fatal errors returned alongside it.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.NonFatalError

data class ResultWithNonFatalErrors<T>(val data: T, val errors: List<NonFatalError>)
