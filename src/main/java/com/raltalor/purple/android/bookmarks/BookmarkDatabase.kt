/*
 * Declares the Room database of bookmark rows, which makes BookmarkConverters available and offers
 * bookmarkDao as its only access point.
 */
package com.raltalor.purple.android.bookmarks

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The bookmarks database (`bookmarks.db`). Version 31 is the version the migration steps in
 * AppModule.provideBookmarkDatabase reach.
 */
@Database(entities = [Bookmark::class], version = 31, exportSchema = false)
@TypeConverters(BookmarkConverters::class)
abstract class BookmarkDatabase : RoomDatabase() {

    abstract fun bookmarkDao(): BookmarkDao
}
