/*
 * Room migration from schema 26 to 27 that adds observation columns to birdOfTheDayHistory.
 * observed is NOT NULL DEFAULT 0 so existing rows stay valid, while both location columns start as
 * NULL.
 */
package com.labs.merlinbirdid.persistence.room.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_26_27 : Migration(26, 27) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE birdOfTheDayHistory ADD COLUMN observed INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE birdOfTheDayHistory ADD COLUMN observedLocName TEXT")
        database.execSQL("ALTER TABLE birdOfTheDayHistory ADD COLUMN observedLocId TEXT")
    }
}
