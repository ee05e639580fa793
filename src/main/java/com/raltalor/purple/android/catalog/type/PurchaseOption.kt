/*
 * Maps raw PurchaseOption strings to seven named constants, with UNKNOWN__ for strings outside
 * them; each rawValue equals the constant's own name.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PurchaseOption(val rawValue: String) {
    APP_STORE_PURCHASE("APP_STORE_PURCHASE"),
    APP_STORE_SUBSCRIPTION("APP_STORE_SUBSCRIPTION"),
    ENTITLEMENT("ENTITLEMENT"),
    SUBSCRIPTION_CODE("SUBSCRIPTION_CODE"),
    TRIAL("TRIAL"),
    PUBLICATION_PRODUCT("PUBLICATION_PRODUCT"),
    ACCOUNT("ACCOUNT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Holds the seven raw strings of the constants above, in declaration order, without
         * UNKNOWN__.
         */
        val type = EnumType(
            name = "PurchaseOption",
            values = listOf(
                "APP_STORE_PURCHASE",
                "APP_STORE_SUBSCRIPTION",
                "ENTITLEMENT",
                "SUBSCRIPTION_CODE",
                "TRIAL",
                "PUBLICATION_PRODUCT",
                "ACCOUNT"
            )
        )

        /**
         * "TRIAL" returns TRIAL after five comparisons, while an unlisted string checks all eight
         * constants before it yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PurchaseOption = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
