/*
 * Describes a catalog query that reads only the list of active purchases. The catalog field takes
 * the appInfo, authorization and deviceInfo variables and nests a single child list.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.PurchaseOption
import app.catalog.query2.CatalogType

/**
 * activePurchases is a required list of required PurchaseOption values with no sub-selections, so
 * each item is read as a leaf value. An empty list fits the declared type, but a null list or null
 * item does not.
 */
object CatalogSelections {
    val catalogSelections: List<CompiledSelection>
        get() {
            return CATALOG_SELECTIONS
        }

    /*
    activePurchases
     */
    private val ACTIVE_PURCHASES_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("activePurchases", PurchaseOption.type.notNull().list().notNull())
            .build(),
    )

    /*
    catalog(
      appInfo: $appInfo
      authorization: $authorization
      deviceInfo: $deviceInfo
    ) {
      activePurchases
    }
     */
    private val CATALOG_SELECTIONS = listOf<CompiledSelection>(
        CompiledField.Builder("catalog", CatalogType.type.notNull())
            .arguments(listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
            ))
            .selections(ACTIVE_PURCHASES_SELECTIONS)
            .build()
    )
}
