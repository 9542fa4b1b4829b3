/*
 * Moves the schema from 14 to 15 by adding single-column indexes on localizedTaxon.speciesCode and
 * on packId in packText and speciesPack. No rows are changed.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_14_15 extends Migration {

    public Migration_14_15() {
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        // Plain CREATE INDEX without IF NOT EXISTS fails if an index of that name already exists,
        // and that failure aborts the migration.
        database.execSQL("CREATE INDEX `index_localizedTaxon_speciesCode` ON `localizedTaxon` (`speciesCode`)");
        database.execSQL("CREATE INDEX `index_packText_packId` ON `packText` (`packId`)");
        database.execSQL("CREATE INDEX `index_speciesPack_packId` ON `speciesPack` (`packId`)");
    }
}
