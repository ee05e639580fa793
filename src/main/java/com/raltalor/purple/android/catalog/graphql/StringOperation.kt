/*
 * Ways a string can be matched: exact, substring or prefix.
 */
package com.raltalor.purple.android.catalog.graphql

enum class StringOperation {
    EQUAL,
    CONTAINS,
    STARTS_WITH,
}
