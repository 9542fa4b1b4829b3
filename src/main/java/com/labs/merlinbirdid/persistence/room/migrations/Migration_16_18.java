/*
 * Moves the schema straight from 16 to 18 in one step: it empties lifelist and adds a nullable
 * seqNumber column to it.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_16_18 extends Migration {

    public Migration_16_18() {
        super(16, 18);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        // Clear lifelist data.
        database.execSQL("DELETE FROM `lifelist`");

        // The new TEXT column is nullable and the table is now empty, so no existing row needs a
        // value for it.
        database.execSQL("ALTER TABLE `lifelist` ADD `seqNumber` TEXT");
    }
}
