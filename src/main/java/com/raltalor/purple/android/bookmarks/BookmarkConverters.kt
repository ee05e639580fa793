/*
 * Stores the custom-data map as a JSON object string in one column and reads it back.
 */
package com.raltalor.purple.android.bookmarks

import androidx.room.TypeConverter
import org.json.JSONObject

/**
 * Stores a bookmark's custom data as a JSON object (`{}` when empty, as the migration to 27 sets
 * it).
 */
class BookmarkConverters {

    @TypeConverter
    fun customDataToString(customData: Map<String, String>): String = JSONObject(customData).toString()

    @TypeConverter
    fun stringToCustomData(value: String): Map<String, String> {
        val json = JSONObject(value)
        // A stored {"k":"v"} reads back as a map from k to v. Invalid JSON throws JSONException.
        return json.keys().asSequence().associateWith { json.getString(it) }
    }
}
