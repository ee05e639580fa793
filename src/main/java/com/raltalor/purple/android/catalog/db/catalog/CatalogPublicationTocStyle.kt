/*
 * Table-of-contents styles stored by name; unrecognised names read back as LARGE.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class CatalogPublicationTocStyle {
    SMALL, LARGE
}
