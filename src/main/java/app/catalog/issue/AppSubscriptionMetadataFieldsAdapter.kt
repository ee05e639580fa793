/*
 * Converts the AppSubscriptionMetadataFields fragment between JSON and its data class. fromJson
 * walks the object's names and hands each known one to the matching scalar, list or nested-object
 * adapter, then builds the data class once the walk ends. toJson writes the same fourteen fields
 * back in a fixed order. Nested objects go through per-type adapters wrapped in obj(), which adds
 * the braces, so each of those adapters, like this one, deals only in fields.
 */
package app.catalog.issue

import app.catalog.adapter2.AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads and writes the fields of AppSubscriptionMetadataFields; the enclosing object is opened by
 * the caller.
 */
object AppSubscriptionMetadataFieldsAdapter : Adapter<AppSubscriptionMetadataFields> {
    /**
     * Each name's position is the branch number used in fromJson, so "id" is 0 and "properties" is
     * 13. Inserting or reordering a name here without renumbering the when branches would store
     * values in the wrong fields.
     */
    private val RESPONSE_NAMES = listOf(
        "id", "name", "description", "type", "duration", "hidden", "productId", "purchased",
        "additionalUnlocks", "eligibilityInfo", "currentReceiptInfo", "historicReceiptInfo", "thumbnails", "properties",
    )

    /**
     * Every field starts as null and is filled when its name is seen. Names may therefore arrive
     * in any order, and a repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var type: String? = null
        var duration: String? = null
        var hidden: Boolean? = null
        var productId: String? = null
        var purchased: Boolean? = null
        var additionalUnlocks: AppSubscriptionMetadataFields.AdditionalUnlocks? = null
        var eligibilityInfo: AppSubscriptionMetadataFields.OfferEligibility? = null
        var currentReceiptInfo: AppSubscriptionMetadataFields.SubscriptionState? = null
        var historicReceiptInfo: AppSubscriptionMetadataFields.PurchaseHistory? = null
        var thumbnails: List<AppSubscriptionMetadataFields.Link>? = null
        var properties: List<AppSubscriptionMetadataFields.KeyValue>? = null
        // Any result from selectName outside 0..13 reaches the else branch and ends the walk.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> type = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> duration = StringAdapter.fromJson(reader, customScalarAdapters)
                5 -> hidden = BooleanAdapter.fromJson(reader, customScalarAdapters)
                6 -> productId = StringAdapter.fromJson(reader, customScalarAdapters)
                7 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                8 -> additionalUnlocks = AdditionalUnlocksAdapter.obj().fromJson(reader, customScalarAdapters)
                9 -> eligibilityInfo = OfferEligibilityAdapter.obj().fromJson(reader, customScalarAdapters)
                // Only currentReceiptInfo goes through nullable(), so a JSON null is accepted here
                // and the field stays null. Every other object field is read without that wrapper.
                10 -> currentReceiptInfo = SubscriptionStateAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                11 -> historicReceiptInfo = PurchaseHistoryAdapter.obj().fromJson(reader, customScalarAdapters)
                // list() reads a JSON array and applies the object adapter to each element,
                // keeping the array's order.
                12 -> thumbnails = LinkAdapter.obj().list().fromJson(reader, customScalarAdapters)
                13 -> properties = KeyValueAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // !! turns any required field that never appeared into a NullPointerException. A response
        // missing "hidden", for example, fails here instead of yielding a partial object.
        // currentReceiptInfo is passed as is and may be null.
        return AppSubscriptionMetadataFields(
            id = id!!,
            name = name!!,
            description = description!!,
            type = type!!,
            duration = duration!!,
            hidden = hidden!!,
            productId = productId!!,
            purchased = purchased!!,
            additionalUnlocks = additionalUnlocks!!,
            eligibilityInfo = eligibilityInfo!!,
            currentReceiptInfo = currentReceiptInfo,
            historicReceiptInfo = historicReceiptInfo!!,
            thumbnails = thumbnails!!,
            properties = properties!!,
        )
    }

    /**
     * Writes all fourteen names on every call, in RESPONSE_NAMES order. A null currentReceiptInfo
     * is written as an explicit JSON null, not left out.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("type")
        StringAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("duration")
        StringAdapter.toJson(writer, customScalarAdapters, value.duration)
        writer.name("hidden")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hidden)
        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("purchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
        writer.name("additionalUnlocks")
        AdditionalUnlocksAdapter.obj().toJson(writer, customScalarAdapters, value.additionalUnlocks)
        writer.name("eligibilityInfo")
        OfferEligibilityAdapter.obj().toJson(writer, customScalarAdapters, value.eligibilityInfo)
        writer.name("currentReceiptInfo")
        SubscriptionStateAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.currentReceiptInfo)
        writer.name("historicReceiptInfo")
        PurchaseHistoryAdapter.obj().toJson(writer, customScalarAdapters, value.historicReceiptInfo)
        writer.name("thumbnails")
        LinkAdapter.obj().list().toJson(writer, customScalarAdapters, value.thumbnails)
        writer.name("properties")
        KeyValueAdapter.obj().list().toJson(writer, customScalarAdapters, value.properties)
    }

    /**
     * Reads and writes the count/unit pair the same way as the outer adapter. Branch numbers
     * follow its own two-entry RESPONSE_NAMES, and the !! calls at the end make both values
     * required.
     */
    private object AdditionalUnlocksAdapter : Adapter<AppSubscriptionMetadataFields.AdditionalUnlocks> {
        private val RESPONSE_NAMES = listOf("count", "unit")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields.AdditionalUnlocks {
            var count: Int? = null
            var unit: com.raltalor.purple.android.catalog.type.AppSubscriptionAdditionalBackIssueUnlocksUnit? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> count = IntAdapter.fromJson(reader, customScalarAdapters)
                    // The unit adapter is called directly, without obj(), unlike the object-valued
                    // fields of the outer adapter.
                    1 -> unit = AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AppSubscriptionMetadataFields.AdditionalUnlocks(count = count!!, unit = unit!!)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields.AdditionalUnlocks) {
            writer.name("count")
            IntAdapter.toJson(writer, customScalarAdapters, value.count)
            writer.name("unit")
            AppSubscriptionAdditionalBackIssueUnlocksUnitAdapter.toJson(writer, customScalarAdapters, value.unit)
        }
    }
}
