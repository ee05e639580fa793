/*
 * Migrates the bookmarks database from version 20 to 21 by rebuilding the bookmarks table with a
 * new state BLOB column and filling it from the separate states table. `migrate` copies the old
 * rows first. It then reads each bookmark's named state rows and deserializes them into Bundles.
 * `toEngineStates` regroups those Bundles into a map, and `packStateList` encodes the map as
 * MessagePack bytes. Nested maps are encoded recursively by `packEngineState` as extension type 66
 * payloads. Foreign key enforcement is off for the whole migration and is switched back on at the
 * end.
 */
package com.raltalor.purple.android.bookmarks.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import android.content.ContentValues
import android.database.SQLException
import android.os.Bundle
import mu.KLogger
import mu.KotlinLogging
import java.io.ByteArrayOutputStream
import org.msgpack.core.MessagePack
import org.msgpack.core.MessagePacker
import utils.ViewUtils
import android.database.sqlite.SQLiteDatabase

@Suppress("ClassName")
internal object Migration_21_ByteState : Migration(20, 21) {

    /**
     * The "pkState:Magazine" entry contributes only its current page, under STATE_CURRENT_PAGE.
     * Every other key names an engine once a trailing "_zoomer" is removed. For example, "e1" and
     * "e1_zoomer" both feed engines["e1"]. Only the four listed keys are copied, under new names.
     * STATE_ENGINE is added only if some engine was seen, so an empty input gives an empty map.
     */
    private fun Map<String, Bundle>.toEngineStates(): MutableMap<String, Any> {
        val engineStates: MutableMap<String, Any> = HashMap()
        val engines = HashMap<String, Any>()
        for (it in this) {
            val state = it.value
            if ("pkState:Magazine" == it.key) {
                for (s in state.keySet()) {
                    when (s) {
                        "pkState:Magazine:currentPage" -> engineStates["STATE_CURRENT_PAGE"] = state.getInt(s)
                    }
                }
            } else {
                val id = it.key.removeSuffix("_zoomer")
                // Reusing the map already stored for this id lets the "_zoomer" entry and the
                // plain entry merge instead of replacing each other.
                val engineState = engines.getState(id)
                for (s in state.keySet()) {
                    // Keys whose value is null are skipped.
                    val vBundle = state[s] ?: continue
                    when (s) {
                        "stState:StageView:currentScene" -> engineState["currentScene"] = vBundle
                        "stState:Zoomer:customScale" -> engineState["customScale"] = vBundle
                        "stState:Zoomer:relativeX" -> engineState["scrollX"] = vBundle
                        "stState:Zoomer:relativeY" -> engineState["scrollY"] = vBundle
                    }
                }
                engines[id] = engineState
            }
        }
        if (engines.isNotEmpty()) {
            engineStates["STATE_ENGINE"] = engines
        }
        return engineStates
    }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any>.getState(id: String): MutableMap<String, Any> {
        val engine = get(id)
        return if (engine is MutableMap<*, *>) {
            engine as MutableMap<String, Any>
        } else {
            HashMap()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.packEngineState(packer: MessagePacker) {
        for (it in this) {
            val v = it.value ?: continue
            when (v) {
                is Int -> packer.packString(it.key).packInt(v)
                is Long -> packer.packString(it.key).packLong(v)
                is Float -> packer.packString(it.key).packFloat(v)
                is Double -> packer.packString(it.key).packDouble(v)
                is String -> packer.packString(it.key).packString(v)
                is Boolean -> packer.packString(it.key).packBoolean(v)
                is Map<*, *> -> {
                    packer.packString(it.key)
                    val os = ByteArrayOutputStream()
                    val packer2 = MessagePack.newDefaultPacker(os)
                    // Closing packer2 through `use` flushes its buffer into os. This must happen
                    // before toByteArray, or buffered bytes would be missing.
                    packer2.use { (v as Map<String, Any?>).packEngineState(packer2) }
                    val bytes = os.toByteArray()
                    // nested maps are written as extension type 66
                    packer.packExtensionTypeHeader(66.toByte(), bytes.size).writePayload(bytes)
                }
                else -> continue
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any>.packStateList(packer: MessagePacker) {
        for (it in this) {
            val v = it.value
            when (v) {
                is String -> packer.packString(it.key).packString(v.toString())
                is Int -> packer.packString(it.key).packInt(v)
                is Map<*, *> -> {
                    packer.packString(it.key)
                    val os = ByteArrayOutputStream()
                    val packer2 = MessagePack.newDefaultPacker(os)
                    packer2.use { (v as Map<String, Any?>).packEngineState(packer2) }
                    val bytes = os.toByteArray()
                    packer.packExtensionTypeHeader(66.toByte(), bytes.size).writePayload(bytes)
                }
            }
        }
    }

    private val logger: KLogger = KotlinLogging.logger {}

    override fun migrate(db: SupportSQLiteDatabase) {
        try {
            // Constraints stay unenforced while the table is renamed and recreated. The finally
            // block turns them back on even when a step throws.
            db.execSQL("PRAGMA foreign_keys=OFF;")
            db.execSQL("ALTER TABLE bookmarks RENAME TO bookmarks_old2;")
            db.execSQL(
                """
create table bookmarks
(
	content_id VARCHAR,
	content_name VARCHAR,
	id INTEGER
		primary key,
	note VARCHAR,
	page INTEGER,
	page_label VARCHAR,
	presenter VARCHAR,
	section VARCHAR,
	state BLOB,
	thumbnail_path VARCHAR,
	title VARCHAR
)""".trimIndent()
            )
            // Every old column except presenter is copied. Presenter and state start as null.
            db.execSQL(
                """
                INSERT INTO bookmarks(`id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`)
                SELECT `id`, `content_id`, `content_name`, `section`, `title`, `page`, `page_label`, `note`, `thumbnail_path`
                FROM bookmarks_old2;
                """
            )

            // Walks the rebuilt table and collects each bookmark's state rows from states by its
            // id.
            db.query("SELECT * FROM bookmarks", arrayOf<String>()).use {
                while (it.moveToNext()) {
                    val bid = it.getString(
                        it.getColumnIndexOrThrow(
                            "id"
                        )
                    )
                    // A failure for one bookmark is logged and leaves its state null, and the loop
                    // moves on to the next bookmark.
                    try {
                        db.query(
                            "SELECT * FROM states WHERE `bookmark_id` = ?",
                            arrayOf(bid)
                        ).use { sc ->
                            val stateList = HashMap<String, Bundle>()
                            while (sc.moveToNext()) {
                                val sn =
                                    sc.getString(sc.getColumnIndexOrThrow("state_name"))
                                val sv =
                                    sc.getString(sc.getColumnIndexOrThrow("state_value"))
                                // If two rows share a state_name, the later row's Bundle replaces
                                // the earlier one.
                                val sb = ViewUtils.deserializeBundle(sv)
                                stateList[sn] = sb
                            }
                            val states = stateList.toEngineStates()
                            val os = ByteArrayOutputStream()
                            val packer = MessagePack.newDefaultPacker(os)
                            // The packer is closed before reading os, so all bytes are flushed.
                            packer.use {
                                states.packStateList(it)
                            }
                            val state = os.toByteArray()
                            val cv = ContentValues().apply { put("state", state) }
                            val cnt =
                                db.update("bookmarks", SQLiteDatabase.CONFLICT_REPLACE, cv, "`id` = ?", arrayOf(bid))
                            if (cnt == 1) {
                                logger.info { "Migrated bookmark with id $bid" }
                            }
                        }
                    } catch (t: Exception) {
                        logger.error(t) { "Could not migrate state for bookmark with id $bid" }
                    }
                }
            }
        } catch (exc: SQLException) {
            // Errors from the schema steps outside the per-bookmark catch are rethrown unchecked,
            // so the migration fails instead of continuing on a half-built table.
            throw RuntimeException(exc)
        } catch (exc: java.sql.SQLException) {
            throw RuntimeException(exc)
        } finally {
            db.execSQL("PRAGMA foreign_keys=ON;")
        }
    }
}
