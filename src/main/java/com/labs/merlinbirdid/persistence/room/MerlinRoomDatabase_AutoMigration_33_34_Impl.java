package com.labs.merlinbirdid.persistence.room;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

// Schema version 33 → 34. The tables and views that 34 → 35 starts from are the ones 32 → 33
// leaves, so this step changes nothing in the schema.
final class MerlinRoomDatabase_AutoMigration_33_34_Impl extends Migration {
    public MerlinRoomDatabase_AutoMigration_33_34_Impl() {
        super(33, 34);
    }

    @Override
    public void migrate(final SQLiteConnection db) {
    }
}
