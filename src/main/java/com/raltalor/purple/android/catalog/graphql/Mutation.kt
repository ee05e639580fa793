/*
 * Runs a mutation on the given ApolloClient and wraps the outcome in Result2, turning a thrown
 * ApolloException into Failure instead of rethrowing it.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.exception.ApolloException
import result.Failure
import result.Result2
import result.Success

suspend fun <D : Mutation.Data, T : Mutation<D>> T.executeAwait(client: ApolloClient): Result2<D, ApolloException> {
    return try {
        val response = client.mutation(this).execute()
        when {
            // Errors win over data: partial data with any error is dropped, and messages are
            // joined with commas.
            response.hasErrors() -> Failure(ApolloException(response.errors.orEmpty().joinToString { it.message }))
            response.data != null -> Success(response.data!!)
            else -> Failure(ApolloException("No data returned"))
        }
    } catch (e: ApolloException) {
        Failure(e)
    }
}
