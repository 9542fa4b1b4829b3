/*
 * Moves the schema from 15 to 16 by adding composite indexes on lifelist, taxon, frequency and
 * localizedTaxon. No data is touched.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_15_16 extends Migration {

    public Migration_15_16() {
        super(15, 16);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        // The two lifelist indexes lead with different columns, so a lookup filtered first by
        // username and one filtered first by speciesCode can each use an index prefix.
        database.execSQL("CREATE INDEX `index_lifelist_username_speciesCode_obsDt` ON `lifelist` (`username`, `speciesCode`, `obsDt`)");
        database.execSQL("CREATE INDEX `index_lifelist_speciesCode_username_obsDt_locationName` ON `lifelist` (`speciesCode`, `username`, `obsDt`, `locationName`)");
        // idx1 leads with speciesCode, while idx2 serves lookups by groupId ordered by taxonOrder.
        database.execSQL("CREATE INDEX `index_taxon_idx1` ON `taxon` (`speciesCode`, `groupId`, `scientificName`, `taxonOrder`)");
        database.execSQL("CREATE INDEX `index_taxon_idx2` ON `taxon` (`groupId`, `taxonOrder`)");
        // One frequency index leads with speciesCode and the other with locationName and week,
        // matching the two directions of lookup.
        database.execSQL("CREATE INDEX `index_frequency_speciesCode_frequencyValue_locationName_week` ON `frequency` (`speciesCode`, `frequencyValue`, `locationName`, `week`)");
        database.execSQL("CREATE INDEX `index_frequency_locationName_week_frequencyValue` ON `frequency` (`locationName`, `week`, `frequencyValue`)");
        // idx2 puts commonNameAscii ahead of commonName for lookups keyed on that ASCII form.
        database.execSQL("CREATE INDEX `index_localizedTaxon_idx1` ON `localizedTaxon` (`speciesCode`, `locale`, `commonName`)");
        database.execSQL("CREATE INDEX `index_localizedTaxon_idx2` ON `localizedTaxon` (`speciesCode`, `locale`, `commonNameAscii`, `commonName`)");
    }
}
