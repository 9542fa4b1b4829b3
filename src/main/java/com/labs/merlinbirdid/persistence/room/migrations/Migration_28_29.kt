/*
 * Adds the integer flags isLegacy and isExtended to pack, both defaulting to 0, then sets isLegacy
 * = 1 on every row that exists at migration time.
 */
package com.labs.merlinbirdid.persistence.room.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration_28_29 : Migration(28, 29) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE pack ADD COLUMN isLegacy INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE pack ADD COLUMN isExtended INTEGER NOT NULL DEFAULT 0")
        database.execSQL("UPDATE pack SET isLegacy = 1")
    }
}
