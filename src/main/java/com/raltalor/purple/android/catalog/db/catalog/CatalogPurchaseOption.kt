/*
 * Purchase options persisted as a JSON array of names; unrecognised names are dropped on load.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class CatalogPurchaseOption {
    APP_STORE_PURCHASE,
    APP_STORE_SUBSCRIPTION,
    ENTITLEMENT,
    SUBSCRIPTION_CODE,
    TRIAL,
    PUBLICATION_PRODUCT,
    ACCOUNT
}
