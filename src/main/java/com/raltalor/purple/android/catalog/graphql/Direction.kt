/*
 * Two sort directions, ascending (ASC) and descending (DESC).
 */
package com.raltalor.purple.android.catalog.graphql

enum class Direction {
    ASC,
    DESC,
}
