/*
 * Converts catalog column values to and from strings for Room. Enums are stored by constant name.
 * The content-type reader throws on an unknown name, while the issue-type, TOC-style and
 * publication-type readers fall back to a default. Maps and purchase-option sets are written as
 * JSON arrays with android.util.JsonWriter and read back with JsonReader. A JSON IOException is
 * logged, and the partial result is returned instead of being thrown.
 */
package com.raltalor.purple.android.catalog.db.catalog

import android.util.JsonReader
import android.util.JsonWriter
import androidx.room.TypeConverter
import mu.KLogging
import com.raltalor.purple.android.kiosk.purple.model.IssueType
import java.io.IOException
import java.io.StringWriter

internal class CatalogTypeConverters {

    /**
     * Each enum writer stores the constant's name, so a renamed constant no longer matches rows
     * written under its old name.
     */
    @TypeConverter
    fun contentTypeToString(type: CatalogIssueContentType): String {
        return type.name
    }

    @TypeConverter
    fun issueTypeToString(type: IssueType): String {
        return type.name
    }

    @TypeConverter
    fun tocStyleToString(type: CatalogPublicationTocStyle): String {
        return type.name
    }

    @TypeConverter
    fun publicationTypeToString(type: PublicationType): String {
        return type.name
    }

    @TypeConverter
    fun stringToContentType(value: String): CatalogIssueContentType {
        // valueOf is case-sensitive and throws IllegalArgumentException for any name that is not a
        // constant, e.g. "asset" in lower case.
        return CatalogIssueContentType.valueOf(value)
    }

    @TypeConverter
    @Suppress("NestedBlockDepth")
    fun stringToIssueType(value: String): IssueType {
        // Linear scan with an exact, case-sensitive match; the return inside the inline forEach
        // leaves the whole function.
        IssueType.values().forEach {
            if (it.name == value) {
                return it
            }
        }
        // Any unmatched value, such as "issue" in lower case, maps to ISSUE instead of failing.
        return IssueType.ISSUE
    }

    @TypeConverter
    @Suppress("NestedBlockDepth")
    fun stringToTocStyle(value: String): CatalogPublicationTocStyle {
        CatalogPublicationTocStyle.values().forEach {
            if (it.name == value) {
                return it
            }
        }
        // Unmatched values default to LARGE, just as the publication-type reader below defaults to
        // KIOSK.
        return CatalogPublicationTocStyle.LARGE
    }

    @TypeConverter
    @Suppress("NestedBlockDepth")
    fun stringToPublicationType(value: String): PublicationType {
        PublicationType.values().forEach {
            if (it.name == value) {
                return it
            }
        }
        return PublicationType.KIOSK
    }

    @TypeConverter
    fun convertMapOfStringsToString(strings: Map<String, String>): String? {
        // each map entry is written as its own single-key object inside a JSON array
        val result = StringWriter()
        // Example: mapOf("en" to "News", "de" to "Neues") becomes [{"en":"News"},{"de":"Neues"}],
        // following the map's iteration order; an empty map gives [].
        val writer = JsonWriter(result)
        // use closes the writer even if an exception escapes; only IOException is caught and
        // logged, and the text written up to that point is still returned.
        writer.use {
            try {
                it.beginArray()
                for (entry in strings) {
                    it.beginObject()
                    it.name(entry.key)
                    it.value(entry.value)
                    it.endObject()
                }
                it.endArray()
                it.close()
            } catch (exception: IOException) {
                logger.error(exception) { "Exception creating JSON" }
            }
        }
        // Always returns a string, even though the declared return type allows null.
        return result.toString()
    }

    @TypeConverter
    fun convertPurchaseOptionsToString(options: Set<CatalogPurchaseOption>): String {
        // Example: setOf(TRIAL, ACCOUNT) becomes ["TRIAL","ACCOUNT"], following the set's
        // iteration order.
        val result = StringWriter()
        val writer = JsonWriter(result)
        writer.use {
            try {
                it.beginArray()
                for (purchaseOption in options) {
                    it.value(purchaseOption.name)
                }
                it.endArray()
                it.close()
            } catch (exception: IOException) {
                logger.error(exception) { "Exception creating JSON" }
            }
        }
        return result.toString()
    }

    @TypeConverter
    fun convertStringToMapOfStrings(strings: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // Expects the layout written by convertMapOfStringsToString, where each array element is
        // an object holding exactly one name and one string value.
        val reader = JsonReader(strings.reader())
        reader.use {
            try {
                it.beginArray()
                while (it.hasNext()) {
                    it.beginObject()
                    val key = it.nextName()
                    val value = it.nextString()
                    // A repeated key keeps the last value read.
                    result[key] = value
                    it.endObject()
                }
                it.endArray()
            } catch (exception: IOException) {
                logger.error(exception) { "Exception parsing JSON" }
            }
        }
        return result
    }

    @TypeConverter
    fun convertStringToPurchaseOptions(strings: String): Set<CatalogPurchaseOption> {
        val result = mutableSetOf<CatalogPurchaseOption>()
        // Expects a JSON array of strings, as written by convertPurchaseOptionsToString.
        val reader = JsonReader(strings.reader())
        reader.use {
            try {
                it.beginArray()
                while (it.hasNext()) {
                    val catalogPurchaseOption = it.nextString()
                    // unknown option names are skipped
                    val purchaseOption = CatalogPurchaseOption
                        .values()
                        .find { purchaseOption ->
                            purchaseOption.name == catalogPurchaseOption
                        }
                    // Duplicates collapse in the set, so ["TRIAL","TRIAL","OTHER"] reads back as
                    // {TRIAL}.
                    if (purchaseOption != null) {
                        result.add(purchaseOption)
                    }
                }
                it.endArray()
            } catch (exception: IOException) {
                // As with the map reader, an IOException leaves the options read so far in the
                // result.
                logger.error(exception) { "Exception parsing JSON" }
            }
        }
        return result
    }

    companion object : KLogging()
}
