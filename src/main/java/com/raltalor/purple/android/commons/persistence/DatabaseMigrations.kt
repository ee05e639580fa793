package com.raltalor.purple.android.commons.persistence

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Changes column definitions of an existing table. SQLite cannot alter a column in place, so
 * [TableChange.execute] rebuilds the table with the changed definitions and copies every row.
 */
object DatabaseMigrations {

    fun forTable(table: String): TableChange = TableChange(table)

    class TableChange internal constructor(private val table: String) {

        private class ColumnChange(val type: String, val notNull: Boolean, val primaryKeyPosition: Int)

        // A later change of the same column replaces the earlier one.
        private val changes = LinkedHashMap<String, ColumnChange>()

        /**
         * Gives [column] the [type], NOT NULL if [notNull], and the place [primaryKeyPosition] in the
         * primary key (0: not part of it).
         */
        fun changeColumn(column: String, type: String, notNull: Boolean, primaryKeyPosition: Int): TableChange {
            changes[column] = ColumnChange(type, notNull, primaryKeyPosition)
            return this
        }

        fun execute(database: SupportSQLiteDatabase) {
            val definitions = mutableListOf<String>()
            val names = mutableListOf<String>()
            // Sorted by key position, so a composite key keeps the order pk reports; e.g. column a
            // at position 2 and column b at 1 give PRIMARY KEY(`b`, `a`).
            val primaryKey = sortedMapOf<Int, String>()
            database.query("PRAGMA table_info(`$table`)").use { cursor ->
                val nameIndex = cursor.getColumnIndexOrThrow("name")
                val typeIndex = cursor.getColumnIndexOrThrow("type")
                val notNullIndex = cursor.getColumnIndexOrThrow("notnull")
                val defaultIndex = cursor.getColumnIndexOrThrow("dflt_value")
                val pkIndex = cursor.getColumnIndexOrThrow("pk")
                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameIndex)
                    // A column without a change keeps the type, NOT NULL flag and key position
                    // read from the old table, and every column keeps its old default.
                    val change = changes[name]
                    val type = change?.type ?: cursor.getString(typeIndex)
                    val notNull = change?.notNull ?: (cursor.getInt(notNullIndex) != 0)
                    val pk = change?.primaryKeyPosition ?: cursor.getInt(pkIndex)
                    val default = if (cursor.isNull(defaultIndex)) null else cursor.getString(defaultIndex)
                    val definition = StringBuilder("`$name` $type")
                    if (notNull) definition.append(" NOT NULL")
                    if (default != null) definition.append(" DEFAULT ").append(default)
                    definitions += definition.toString()
                    names += "`$name`"
                    if (pk > 0) primaryKey[pk] = "`$name`"
                }
            }
            require(names.isNotEmpty()) { "Table $table does not exist" }
            if (primaryKey.isNotEmpty()) {
                definitions += "PRIMARY KEY(${primaryKey.values.joinToString(", ")})"
            }
            val columns = names.joinToString(", ")
            val newTable = "${table}_new"
            database.execSQL("CREATE TABLE `$newTable` (${definitions.joinToString(", ")})")
            // Both sides use the same column list, in the old table's order.
            database.execSQL("INSERT INTO `$newTable` ($columns) SELECT $columns FROM `$table`")
            database.execSQL("DROP TABLE `$table`")
            database.execSQL("ALTER TABLE `$newTable` RENAME TO `$table`")
        }
    }
}
