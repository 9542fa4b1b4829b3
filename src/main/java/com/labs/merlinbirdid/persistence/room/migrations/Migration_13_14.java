/*
 * Moves the schema from 13 to 14 by creating the lifelist table and then its index, using SQL
 * supplied by LifelistEntryModel.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel;

import timber.log.Timber;

public class Migration_13_14 extends Migration {

    public Migration_13_14() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        // The table must exist before the index statement that refers to it runs.
        database.execSQL(LifelistEntryModel.getCreateTable());
        database.execSQL(LifelistEntryModel.getCreateIndex());
    }
}
