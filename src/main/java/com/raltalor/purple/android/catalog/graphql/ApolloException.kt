package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Error
import java.io.IOException

/**
 * Exception to be thrown for a response containing [Error]s.
 */
internal class ApolloException(private val errors: List<Error>) :
    IOException(errors.joinToString { it.message }) {

    // Prints the full error objects, while the exception message holds only their joined messages.
    override fun toString(): String {
        return "ApolloException(errors=$errors)"
    }
}
