/*
 * Lists three publication product kinds, the last being UNKNOWN.
 */
package com.raltalor.purple.android.catalog.graphql

enum class PublicationProductType {
    BACK_ISSUE_COMPLETION,
    REPEATABLE_ISSUE_PURCHASE,
    UNKNOWN
}
