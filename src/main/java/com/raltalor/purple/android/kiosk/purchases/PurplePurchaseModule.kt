/*
 * Provider functions for the purchase types: one billing service, one CatalogPurchasesManager
 * built from seven dependencies, and the two interfaces bound to their concrete managers. Callers
 * asking for KioskPurchasesManager get the very CatalogPurchasesManager instance passed in.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Application
import billing.BillingService
import billing.StandInBillingService
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.tracking.TrackingManager
import kioskconfig.KioskConfigurationManager
import persistence.PersistentDataService

/**
 * Purchases and subscription codes. Google Play Billing is not available here: the billing service
 * is the stand-in in stubs/, which answers unpaid.
 */
class PurplePurchaseModule {

    @Suppress("UNUSED_PARAMETER")
    fun provideBillingService(application: Application, connectivityService: ConnectivityService): BillingService =
        StandInBillingService()

    /**
     * Arguments are passed on in constructor order, so adding a dependency means changing both the
     * parameter list and the call.
     */
    @Suppress("LongParameterList")
    fun provideCatalogPurchasesManager(
        application: Application,
        kioskConfig: KioskConfigurationManager,
        repository: GraphQLCatalogRepository,
        billingService: BillingService,
        appPreferences: PersistentDataService,
        entitlementManager: EntitlementManager,
        trackingManager: TrackingManager,
    ): CatalogPurchasesManager = CatalogPurchasesManager(
        application, kioskConfig, repository, billingService, appPreferences, entitlementManager, trackingManager,
    )

    /**
     * Returns the manager itself, so both types refer to one object.
     */
    fun provideKioskPurchasesManager(manager: CatalogPurchasesManager): KioskPurchasesManager = manager

    /**
     * Same binding as above: the interface is the passed manager, not a wrapper.
     */
    fun provideSubscriptionCodesManager(manager: CatalogSubscriptionCodesManager): SubscriptionCodesManager = manager
}
