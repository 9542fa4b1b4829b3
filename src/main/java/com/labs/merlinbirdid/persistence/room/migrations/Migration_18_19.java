/*
 * Moves the schema from 18 to 19 by adding a sound library. The soundLibrary table holds entries
 * and carries five single-column indexes. soundLibraryTaxon holds the species for each entry
 * through entryId. Two views are stacked on top: soundLibraryWithTaxonomyView gives one row per
 * entry and species with names attached, and soundLibraryEntryDataView collapses those rows to one
 * per entry.
 */
package com.labs.merlinbirdid.persistence.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import timber.log.Timber;

public class Migration_18_19 extends Migration {

    public Migration_18_19() {
        super(18, 19);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Timber.d("migrate(): from %d to %d", startVersion, endVersion);

        database.execSQL("CREATE TABLE `soundLibrary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `dateRecorded` INTEGER, `dateCreated` INTEGER NOT NULL, `name` TEXT NOT NULL, `locationName` TEXT, `latitude` REAL, `longitude` REAL, `durationMillis` INTEGER NOT NULL, `metadata` TEXT NOT NULL, `soundIdModelVersion` INTEGER NOT NULL, `spectrogram` TEXT)");
        database.execSQL("CREATE INDEX `index_soundLibrary_name` ON `soundLibrary` (`name`)");
        database.execSQL("CREATE INDEX `index_soundLibrary_locationName` ON `soundLibrary` (`locationName`)");
        database.execSQL("CREATE INDEX `index_soundLibrary_dateRecorded` ON `soundLibrary` (`dateRecorded`)");
        database.execSQL("CREATE INDEX `index_soundLibrary_dateCreated` ON `soundLibrary` (`dateCreated`)");
        database.execSQL("CREATE INDEX `index_soundLibrary_uri` ON `soundLibrary` (`uri`)");

        // ON DELETE CASCADE removes an entry's taxon rows when that entry is deleted, provided
        // SQLite foreign-key enforcement is on.
        database.execSQL("CREATE TABLE `soundLibraryTaxon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entryId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, `confidence` REAL NOT NULL, `sortOrder` INTEGER NOT NULL, FOREIGN KEY (`entryId`) REFERENCES `soundLibrary`(`id`) ON DELETE CASCADE)");

        // The outer join keeps entries that have no species, with NULL species columns. The join
        // to localizedTaxon has no locale filter, so a species with names in two locales produces
        // two rows for the same entry.
        database.execSQL("CREATE VIEW `soundLibraryWithTaxonomyView` AS"
                + " select a.id as entryId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.locationName, a.latitude, a.longitude,"
                + " a.durationMillis, a.metadata, a.spectrogram, a.soundIdModelVersion,"
                + " b.speciesCode, b.sortOrder,"
                + " c.commonName, c.commonNameAscii,"
                + " d.scientificName,"
                + " e.code"

                + " from soundLibrary a"

                + " left outer join soundLibraryTaxon b"
                + " on a.id = b.entryId"

                + " left join localizedTaxon c"
                + " on b.speciesCode = c.speciesCode"

                + " left join taxon d"
                + " on b.speciesCode = d.speciesCode"

                + " left join taxonCode e"
                + " on b.speciesCode = e.speciesCode"

                + " order by entryId, b.sortOrder"
        );

        // group_concat(distinct ...) folds the duplicate rows from multiple locales into one list
        // per entry. taxonCodes has no distinct, so it gets one value per joined row. For example,
        // one species with two localized names and one code gives commonNames with two names and
        // taxonCodes with the same code twice. An entry with no species gets NULL lists.
        database.execSQL("CREATE VIEW `soundLibraryEntryDataView` AS"
                + " select entryId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis,"
                + " metadata, soundIdModelVersion, spectrogram,"
                + " group_concat(distinct(speciesCode)) as speciesCodes,"
                + " group_concat(distinct(commonName)) as commonNames,"
                + " group_concat(distinct(commonNameAscii)) as commonNamesAscii,"
                + " group_concat(distinct(scientificName)) as scientificNames,"
                + " group_concat(code) as taxonCodes"
                + " from soundLibraryWithTaxonomyView"
                + " group by entryId"
        );
    }
}
