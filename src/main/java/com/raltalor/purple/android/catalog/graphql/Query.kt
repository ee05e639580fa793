package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Query
import mu.KotlinLogging
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.fetchPolicy
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.raltalor.purple.android.commons.network.NetworkException
import kotlinx.coroutines.sync.Mutex
import app.catalog.model.ResultWithNonFatalErrors
import result.Failure
import result.Result2
import result.Success

private val logger = KotlinLogging.logger { }

private val mutex = Mutex()

/**
 * Extension function for [Query] calls to Apollo.
 * Runs request asynchronously and wraps result in [Result2].
 *
 * @param <D> Operation data.
 * @param client The client to run the request against.
 * @param fetchPolicy Gives us control on queries caching
 * @return [Success] or [Failure] wrapper with result.
 */
suspend fun <D : Query.Data> Query<D>.executeAwait(
    client: ApolloClient,
    fetchPolicy: FetchPolicy
): Result2<ResultWithNonFatalErrors<D>, Exception> {
    return try {
        val response = client.query(this)
            .fetchPolicy(fetchPolicy)
            .execute()
        val data = response.data
        val errors = response.errors.orEmpty()

        when {
            // Without data the call fails, and any server error messages become the exception
            // text.
            data == null -> Failure(
                if (errors.isNotEmpty()) {
                    ApolloException(errors.joinToString { it.message })
                } else {
                    ApolloException("No data returned")
                }
            )

            else -> {
                // Errors carrying a non-blank "code" extension are passed along with the data
                val nonFatalErrors = errors.mapNotNull {
                    // Any non-null extension value counts as a code once turned into a string, so
                    // a numeric code such as 404 becomes "404".
                    val code = it.extensions?.get("code")?.toString()
                    if (code.isNullOrBlank()) {
                        null
                    } else {
                        NonFatalError(code, it.message)
                    }
                }
                // Errors without a code are dropped here, so a response with data still succeeds
                // even when such errors were reported.
                Success(ResultWithNonFatalErrors(data, nonFatalErrors))
            }
        }
    } catch (error: ApolloNetworkException) {
        // Network and HTTP failures become NetworkException, keeping the Apollo cause or, if it
        // has none, the Apollo exception itself.
        Failure(NetworkException(error.message, error.cause ?: error))
    } catch (error: ApolloHttpException) {
        Failure(NetworkException(error.message, error.cause ?: error))
    } catch (error: ApolloException) {
        Failure(error)
    } catch (error: Exception) {
        Failure(error)
    }
}
