/*
 * Builds, once on first access, the Apollo compiled selection set for an app subscription. It
 * covers scalar identity and status fields plus nested objects for extra back-issue unlocks,
 * eligibility, current and historic receipts, thumbnails and properties. Each nested object's
 * fields sit in a private list, and the init block attaches each list with selections() under its
 * parent field. Types wrapped in CompiledNotNullType are declared non-null, and bare types may be
 * null. SubscriptionsConnectionQuery reads subscriptionFields inside its AppSubscription fragment,
 * so that access is what initializes this object there.
 */
package catalog.query

import app.catalog.query2.AppSubscriptionAdditionalBackIssueUnlocks
import app.catalog.query2.BooleanType
import app.catalog.query2.EligibilityInfoType
import app.catalog.query2.HistoricReceiptInfoType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.PropertyType
import app.catalog.query2.ReceiptInfo
import app.catalog.query2.StringType
import app.catalog.query2.Thumbnail
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit

/**
 * Holds no mutable state; every list is built during object initialization and is never
 * reassigned.
 */
object AppSubscriptionQuery {

    /**
     * Declared as a val without an initializer, so Kotlin requires it to be assigned exactly once,
     * which happens in the init block; it is the only public member.
     */
    val subscriptionFields: List<CompiledSelection>

    /**
     * Sub-selection for additionalUnlocks; count and unit are both declared non-null.
     */
    private val unlockFields = listOf(
        CompiledField.Builder(
            name = "count",
            type = CompiledNotNullType(IntType.type)
        ).build(),
        CompiledField.Builder(
            name = "unit",
            type = CompiledNotNullType(AppSubscriptionAdditionalBackIssueUnlocksUnit.type)
        ).build()
    )

    /**
     * Sub-selection for eligibilityInfo; trial is the only one of the three flags declared
     * nullable, while introductoryPricing and discountOffers are non-null.
     */
    private val eligibilityFields = listOf(
        CompiledField.Builder(
            name = "trial",
            type = BooleanType.type
        ).build(),
        CompiledField.Builder(
            name = "introductoryPricing",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "discountOffers",
            type = CompiledNotNullType(BooleanType.type)
        ).build()
    )

    /**
     * Sub-selection for currentReceiptInfo, which may itself be null; inside a receipt only
     * autoResumeDate may be null, and expirationDate is selected as a string.
     */
    private val receiptFields = listOf(
        CompiledField.Builder(
            name = "isTrialPeriod",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "isIntroOfferPeriod",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "expirationDate",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "autoResumeDate",
            type = StringType.type
        ).build(),
        CompiledField.Builder(
            name = "autoRenewing",
            type = CompiledNotNullType(BooleanType.type)
        ).build()
    )

    /**
     * Sub-selection for historicReceiptInfo, which is non-null at the top level; all three history
     * flags are declared non-null.
     */
    private val historicReceiptFields = listOf(
        CompiledField.Builder(
            name = "hadPurchased",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "hadTrial",
            type = CompiledNotNullType(BooleanType.type)
        ).build(),
        CompiledField.Builder(
            name = "hadIntroductoryPricing",
            type = CompiledNotNullType(BooleanType.type)
        ).build()
    )

    /**
     * kind and url selected for each thumbnail; IssueQuery declares the same pair in its own list,
     * so editing this one leaves issue thumbnails unchanged.
     */
    private val linkFields = listOf(
        CompiledField.Builder(
            name = "kind",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "url",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * key and value strings selected for each property entry; they match IssueQuery's
     * propertyFields but are kept as a separate list.
     */
    private val keyValueFields = listOf(
        CompiledField.Builder(
            name = "key",
            type = CompiledNotNullType(StringType.type)
        ).build(),
        CompiledField.Builder(
            name = "value",
            type = CompiledNotNullType(StringType.type)
        ).build()
    )

    /**
     * Must stay below the private lists: Kotlin runs property initializers and init blocks in
     * source order, so moving this block up would read those lists before they are assigned.
     */
    init {
        // Each list field reads as a non-null list of non-null items, so thumbnails corresponds to
        // [Thumbnail!]!. Among the top-level fields, only currentReceiptInfo may be null.
        subscriptionFields = listOf(
            CompiledField.Builder(
                name = "id",
                type = CompiledNotNullType(IdType.type)
            ).build(),
            CompiledField.Builder(
                name = "name",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "description",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "type",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "duration",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "hidden",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "productId",
                type = CompiledNotNullType(StringType.type)
            ).build(),
            CompiledField.Builder(
                name = "purchased",
                type = CompiledNotNullType(BooleanType.type)
            ).build(),
            CompiledField.Builder(
                name = "additionalUnlocks",
                type = CompiledNotNullType(AppSubscriptionAdditionalBackIssueUnlocks.type)
            ).selections(unlockFields).build(),
            CompiledField.Builder(
                name = "eligibilityInfo",
                type = CompiledNotNullType(EligibilityInfoType.type)
            ).selections(eligibilityFields).build(),
            CompiledField.Builder(
                name = "currentReceiptInfo",
                type = ReceiptInfo.type
            ).selections(receiptFields).build(),
            CompiledField.Builder(
                name = "historicReceiptInfo",
                type = CompiledNotNullType(HistoricReceiptInfoType.type)
            ).selections(historicReceiptFields).build(),
            CompiledField.Builder(
                name = "thumbnails",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(Thumbnail.type)))
            ).selections(linkFields).build(),
            CompiledField.Builder(
                name = "properties",
                type = CompiledNotNullType(CompiledListType(CompiledNotNullType(PropertyType.type)))
            ).selections(keyValueFields).build()
        )
    }
}
