/*
 * Kinds of issue content, stored by name and used by LegacyInterop.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class CatalogIssueContentType {
    ASSET,
    CONTENT_BUNDLE
}
