/*
 * Defines the version-42 SQLite schema for the app's bird, taxonomy, sound-recording, pack and
 * download data, and hands out the data-access objects that read and write it. createOpenHelper
 * wraps a delegate in a RoomOpenHelper. On a new file the delegate builds every table, index and
 * view and writes the identity row; on an older file the registered migrations run first, and
 * onValidateSchema then compares each live table and view with the expected shape. Every open
 * turns on foreign-key enforcement and starts change tracking. createInvalidationTracker lists the
 * tables, and the tables under each view, so observers of a view hear about writes to its sources;
 * clearAllTables empties every table in one transaction, and each DAO getter builds its
 * implementation once and caches it.
 */
package com.labs.merlinbirdid.persistence.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.labs.merlinbirdid.persistence.room.dao.BirdOfTheDayHistoryDao;
import com.labs.merlinbirdid.persistence.room.dao.BirdOfTheDayHistoryDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsDao;
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsSearchDao;
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsSearchDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.FrequencyDao;
import com.labs.merlinbirdid.persistence.room.dao.FrequencyDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.GroupDao;
import com.labs.merlinbirdid.persistence.room.dao.GroupDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.LifelistDao;
import com.labs.merlinbirdid.persistence.room.dao.LifelistDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.LocationDao;
import com.labs.merlinbirdid.persistence.room.dao.LocationDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.PackDao;
import com.labs.merlinbirdid.persistence.room.dao.PackDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.SearchDao;
import com.labs.merlinbirdid.persistence.room.dao.SearchDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.SoundLibraryDao;
import com.labs.merlinbirdid.persistence.room.dao.SoundLibraryDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.TaxonomyDao;
import com.labs.merlinbirdid.persistence.room.dao.TaxonomyDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPacksDao;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPacksDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPackDownloadsDao;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPackDownloadsDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesManifestDao;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesManifestDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.IdTextMetadataDao;
import com.labs.merlinbirdid.persistence.room.dao.IdTextMetadataDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.TopLikelySpeciesDao;
import com.labs.merlinbirdid.persistence.room.dao.TopLikelySpeciesDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.BatchDownloadsDao;
import com.labs.merlinbirdid.persistence.room.dao.BatchDownloadsDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.ContentMigrationDao;
import com.labs.merlinbirdid.persistence.room.dao.ContentMigrationDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.NuggetDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.NuggetManifestDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetManifestDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.NuggetDownloadsDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetDownloadsDao_Impl;
import com.labs.merlinbirdid.persistence.room.dao.NuggetHistoryDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers every abstract DAO accessor of MerlinRoomDatabase and supplies the open helper, tracker
 * and wipe logic. The table lists in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables name the same tables, and keeping them in step is
 * what lets each of those features reach every table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MerlinRoomDatabase_Impl extends MerlinRoomDatabase {
  // Each DAO is cached in its own volatile field, null until its getter first runs and never reset
  // afterwards. volatile makes the write done inside the synchronized block visible to threads
  // that read the field on the unlocked fast path, so such a thread sees either null or a fully
  // built DAO.
  private volatile LocationDao _locationDao;

  private volatile FrequencyDao _frequencyDao;

  private volatile PackDao _packDao;

  private volatile GroupDao _groupDao;

  private volatile TaxonomyDao _taxonomyDao;

  private volatile ExploreBirdsDao _exploreBirdsDao;

  private volatile SearchDao _searchDao;

  private volatile LifelistDao _lifelistDao;

  private volatile SoundLibraryDao _soundLibraryDao;

  private volatile ExploreBirdsSearchDao _exploreBirdsSearchDao;

  private volatile BirdOfTheDayHistoryDao _birdOfTheDayHistoryDao;

  private volatile SpeciesPacksDao _speciesPacksDao;

  private volatile SpeciesPackDownloadsDao _speciesPackDownloadsDao;

  private volatile SpeciesManifestDao _speciesManifestDao;

  private volatile IdTextMetadataDao _idTextMetadataDao;

  private volatile TopLikelySpeciesDao _topLikelySpeciesDao;

  private volatile BatchDownloadsDao _batchDownloadsDao;

  private volatile ContentMigrationDao _contentMigrationDao;

  private volatile NuggetDao _nuggetDao;

  private volatile NuggetManifestDao _nuggetManifestDao;

  private volatile NuggetDownloadsDao _nuggetDownloadsDao;

  private volatile NuggetHistoryDao _nuggetHistoryDao;

  // Wraps the schema in a RoomOpenHelper callback. That callback creates, migrates and validates
  // the file at version 42 before any DAO can use it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema version is 42. When an existing file has a lower stored version, RoomOpenHelper
    // runs the migrations between the two versions before validating. The two hash arguments at
    // the end of this constructor are compared against the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(42) {
      // Runs when the file has no schema yet, or right after dropAllTables during a destructive
      // reset. Statements run in an order that puts each parent table before its children and
      // soundRecordingsView before the view built on it; the last step records the version and
      // identity hash in room_master_table.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row: with rows 1 to 3
        // present and row 3 deleted, the next insert gets id 4, not 3. name and lastUsed are the
        // only nullable columns; the coordinates are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `lastUsed` INTEGER)");
        // The unique index makes name a legal parent key for frequency.locationName, since SQLite
        // accepts a foreign key only against a primary key or a uniquely indexed column. SQLite
        // counts NULLs as distinct here, so many rows with a NULL name may coexist, while a second
        // row named "Home" fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_location_name` ON `location` (`name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `frequency` (`locationName` TEXT NOT NULL, `speciesCode` TEXT NOT NULL, `week` INTEGER NOT NULL, `frequencyValue` REAL NOT NULL, `dateUpdated` INTEGER, PRIMARY KEY(`locationName`, `speciesCode`, `week`), FOREIGN KEY(`locationName`) REFERENCES `location`(`name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign-key column on its own. onValidateSchema expects this index under
        // this exact name, so dropping or renaming it in a migration makes validation fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_frequency_locationName` ON `frequency` (`locationName`)");
        // Column order decides which lookups the index serves: a search by speciesCode, or by
        // speciesCode and frequencyValue, can use it, while one that starts with week cannot. A
        // query needing only these four columns can be answered from the index without reading
        // table rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_frequency_speciesCode_frequencyValue_locationName_week` ON `frequency` (`speciesCode`, `frequencyValue`, `locationName`, `week`)");
        // Serves lookups by location and week, with entries already sorted by frequencyValue
        // inside each pair; for locationName "Home" and week 12 the matching values are read in
        // ascending order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_frequency_locationName_week_frequencyValue` ON `frequency` (`locationName`, `week`, `frequencyValue`)");
        // A surrogate id is the primary key while packId carries the identity other tables point
        // at. isLegacy and isExtended are NOT NULL with DEFAULT 0, so an INSERT that names neither
        // column stores 0 in both instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pack` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packId` TEXT, `dateInstalled` INTEGER, `size` INTEGER NOT NULL, `sizeUncompressed` INTEGER NOT NULL, `dateAvailable` INTEGER, `imgUrl` TEXT, `isLegacy` INTEGER NOT NULL DEFAULT 0, `isExtended` INTEGER NOT NULL DEFAULT 0)");
        // Makes packId a legal parent key for speciesPack, packText and packPartner, and rejects a
        // second pack with the same non-null packId.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pack_packId` ON `pack` (`packId`)");
        // Links species codes to packs. The composite key allows one row per pair, so listing the
        // same species twice in one pack fails, and deleting a pack row deletes its links through
        // the cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `speciesPack` (`speciesCode` TEXT NOT NULL, `packId` TEXT NOT NULL, PRIMARY KEY(`speciesCode`, `packId`), FOREIGN KEY(`packId`) REFERENCES `pack`(`packId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary-key index starts with speciesCode and so cannot find rows by packId alone;
        // this index covers that search, which the cascade from pack performs.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_speciesPack_packId` ON `speciesPack` (`packId`)");
        // One text row per locale and pack; every text field is nullable, so a row may exist with
        // no name or description. The key is written (locale, packId), the reverse of the column
        // order, which is reflected in the key positions checked in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `packText` (`locale` TEXT NOT NULL, `name` TEXT, `description` TEXT, `longDescription` TEXT, `creditText` TEXT, `partnerRecognitionText` TEXT, `packId` TEXT NOT NULL, PRIMARY KEY(`locale`, `packId`), FOREIGN KEY(`packId`) REFERENCES `pack`(`packId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key leads with locale, so lookups by packId alone, including the cascade
        // from pack, rely on this separate index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_packText_packId` ON `packText` (`packId`)");
        // packId is nullable here. SQLite does not check a foreign key whose child value is NULL,
        // so a partner row with no packId is accepted and no pack deletion ever removes it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `packPartner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `homePageUrl` TEXT, `logoUrl` TEXT, `packId` TEXT, FOREIGN KEY(`packId`) REFERENCES `pack`(`packId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_packPartner_packId` ON `packPartner` (`packId`)");
        // The table name is backtick-quoted in every statement because GROUP is an SQL keyword; an
        // unquoted group in a statement against this table is a syntax error. groupId is a plain
        // INTEGER key with no AUTOINCREMENT clause, unlike the id columns elsewhere.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group` (`groupId` INTEGER NOT NULL, `taxonOrderLow` REAL NOT NULL, `taxonOrderHigh` REAL NOT NULL, PRIMARY KEY(`groupId`))");
        // Names for a group hang off groupId and are removed with their group through the cascade;
        // locale and name are both nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `groupName` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `groupId` INTEGER NOT NULL, `locale` TEXT, `name` TEXT, FOREIGN KEY(`groupId`) REFERENCES `group`(`groupId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Enforces one name per groupId and locale. Because SQLite treats NULLs as distinct in a
        // unique index, group 5 can hold several rows with a NULL locale, while two rows for group
        // 5 and locale "en" conflict.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groupName_groupId_locale` ON `groupName` (`groupId`, `locale`)");
        // groupId is NOT NULL but has no foreign key, so deleting a group row leaves its taxa in
        // place and a taxon may name a group id with no group row. speciesCode is nullable even
        // though child tables reference it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `taxon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `speciesCode` TEXT, `taxonOrder` REAL NOT NULL, `category` TEXT, `scientificName` TEXT, `groupId` INTEGER NOT NULL)");
        // Parent-key index for taxonCode and localizedTaxon; it also rejects two taxa with the
        // same non-null speciesCode.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_taxon_speciesCode` ON `taxon` (`speciesCode`)");
        // Leads with speciesCode and also carries groupId, scientificName and taxonOrder, so a
        // species lookup needing only those values can be served from the index alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_taxon_speciesCode_groupId_scientificName_taxonOrder` ON `taxon` (`speciesCode`, `groupId`, `scientificName`, `taxonOrder`)");
        // Keeps taxa ordered by taxonOrder inside each group, so reading one group in that order
        // needs no separate sort step.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_taxon_groupId_taxonOrder` ON `taxon` (`groupId`, `taxonOrder`)");
        // Several code rows may point at one species. banding, scientific and common are NOT NULL
        // integers with no default, so every insert must give all three or fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `taxonCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `speciesCode` TEXT, `code` TEXT, `banding` INTEGER NOT NULL, `scientific` INTEGER NOT NULL, `common` INTEGER NOT NULL, FOREIGN KEY(`speciesCode`) REFERENCES `taxon`(`speciesCode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Finds a species' code rows, both for lookups and for the cascade when a taxon row is
        // deleted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_taxonCode_speciesCode` ON `taxonCode` (`speciesCode`)");
        // Reverse lookup from code text to its rows; the index is not unique, so the same code
        // text may appear on several rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_taxonCode_code` ON `taxonCode` (`code`)");
        // One common name per locale and species. The key is written (locale, speciesCode)
        // although speciesCode is the first column; commonName is required while its ASCII form
        // may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `localizedTaxon` (`speciesCode` TEXT NOT NULL, `locale` TEXT NOT NULL, `commonName` TEXT NOT NULL, `commonNameAscii` TEXT, PRIMARY KEY(`locale`, `speciesCode`), FOREIGN KEY(`speciesCode`) REFERENCES `taxon`(`speciesCode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Supports lookups and ordering by the displayed name across every locale.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_localizedTaxon_commonName` ON `localizedTaxon` (`commonName`)");
        // The same for the ASCII form; rows whose commonNameAscii is NULL sort together at the
        // start of this index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_localizedTaxon_commonNameAscii` ON `localizedTaxon` (`commonNameAscii`)");
        // The primary key leads with locale, so this single-column index is what finds all names
        // of one species, including for the cascade from taxon.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_localizedTaxon_speciesCode` ON `localizedTaxon` (`speciesCode`)");
        // Covers species, locale and name, so fetching one species' name in one locale can be read
        // from the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_localizedTaxon_speciesCode_locale_commonName` ON `localizedTaxon` (`speciesCode`, `locale`, `commonName`)");
        // Extends the previous index with the ASCII form, so both name forms of a species in a
        // locale come from one index search.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_localizedTaxon_speciesCode_locale_commonNameAscii_commonName` ON `localizedTaxon` (`speciesCode`, `locale`, `commonNameAscii`, `commonName`)");
        // Only id is unique, so the same username and species may appear on many rows. speciesCode
        // has no foreign key to taxon, so these rows survive taxonomy changes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lifelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `speciesCode` TEXT NOT NULL, `obsDt` INTEGER, `subId` TEXT, `locId` TEXT, `locationName` TEXT, `seqNumber` TEXT)");
        // Serves every query that filters by user.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lifelist_username` ON `lifelist` (`username`)");
        // For one user and species, entries come back ordered by obsDt, with NULL obsDt first.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lifelist_username_speciesCode_obsDt` ON `lifelist` (`username`, `speciesCode`, `obsDt`)");
        // Leads with species so rows for one species across users can be found, then narrowed by
        // user and ordered by date.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lifelist_speciesCode_username_obsDt_locationName` ON `lifelist` (`speciesCode`, `username`, `obsDt`, `locationName`)");
        // The location is stored flat in location_name, location_lat and location_lng rather than
        // by reference to the location table, so deleting a saved location leaves recordings
        // untouched. isRenamed defaults to 0 and isSaved to 1, so a row inserted without them
        // stores those values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `soundRecording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `dateRecorded` INTEGER, `dateCreated` INTEGER NOT NULL, `name` TEXT NOT NULL, `durationMillis` INTEGER NOT NULL, `soundIdModelVersion` INTEGER NOT NULL, `spectrogram` TEXT, `filteredByFrequency` INTEGER NOT NULL, `locationNameAscii` TEXT, `location_name` TEXT, `location_lat` REAL, `location_lng` REAL, `isRenamed` INTEGER NOT NULL DEFAULT 0, `isSaved` INTEGER NOT NULL DEFAULT 1, `localFormattedDate` TEXT)");
        // One of six single-column indexes on this table, each for lookups or sorting by its
        // column; onValidateSchema expects all six by name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundRecording_name` ON `soundRecording` (`name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundRecording_location_name` ON `soundRecording` (`location_name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundRecording_dateRecorded` ON `soundRecording` (`dateRecorded`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundRecording_dateCreated` ON `soundRecording` (`dateCreated`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundRecording_uri` ON `soundRecording` (`uri`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundRecording_locationNameAscii` ON `soundRecording` (`locationNameAscii`)");
        // Results belong to a recording and are deleted with it. freqValue is NOT NULL with
        // DEFAULT -1, so an insert that omits it stores -1. Only rows with isDisplayed = 1 reach
        // soundRecordingsView.
        db.execSQL("CREATE TABLE IF NOT EXISTS `soundIdResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recordingId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, `confidence` REAL NOT NULL, `freqValue` REAL NOT NULL DEFAULT -1, `soundPosition` INTEGER NOT NULL, `isDisplayed` INTEGER NOT NULL, `detectionCount` INTEGER NOT NULL, `positions` TEXT, FOREIGN KEY(`recordingId`) REFERENCES `soundRecording`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Finds a recording's results, for the cascade from soundRecording and for the join in
        // soundRecordingsView.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundIdResult_recordingId` ON `soundIdResult` (`recordingId`)");
        // Version text rows behind an autoincrement id; nothing in the schema limits the table to
        // one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `installed_taxonomy_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT)");
        // locationName and the observed location fields are free text with no foreign key, so
        // history rows survive deletion of a location.
        db.execSQL("CREATE TABLE IF NOT EXISTS `birdOfTheDayHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locationName` TEXT, `speciesCode` TEXT NOT NULL, `dateDisplayed` INTEGER NOT NULL, `observed` INTEGER NOT NULL, `observedLocName` TEXT, `observedLocId` TEXT)");
        // Serves lookups of the history kept for one location name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_birdOfTheDayHistory_locationName` ON `birdOfTheDayHistory` (`locationName`)");
        // One row per species, keyed by speciesCode. Install timestamps and checksums may be NULL,
        // while both byte counts and totalSoundsCount are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `species_packs` (`speciesCode` TEXT NOT NULL, `litePackInstallDateTime` INTEGER, `litePackExtractedBytes` INTEGER NOT NULL, `extendedPackInstallDateTime` INTEGER, `extendedPackExtractedBytes` INTEGER NOT NULL, `totalSoundsCount` INTEGER NOT NULL, `litePackMd5` TEXT, `extendedPackMd5` TEXT, PRIMARY KEY(`speciesCode`))");
        // A species may have several download rows, each with its own autoincrement id; isLitePack
        // and isExtendedPack are separate required integer flags, and localUri is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `species_pack_downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `speciesCode` TEXT NOT NULL, `isLitePack` INTEGER NOT NULL, `isExtendedPack` INTEGER NOT NULL, `dateTimeCreated` INTEGER NOT NULL, `md5` TEXT, `localUri` TEXT NOT NULL)");
        // Finds all download rows for one species.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_species_pack_downloads_speciesCode` ON `species_pack_downloads` (`speciesCode`)");
        // One row per locale, the parent of species_manifest rows. taxonomy_version is NOT NULL
        // with a quoted text default, so an insert that omits it stores that default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `species_manifest_metadata` (`locale` TEXT NOT NULL, `date_updated` INTEGER NOT NULL, `taxonomy_version` TEXT NOT NULL DEFAULT '2024', PRIMARY KEY(`locale`))");
        // Entries per locale and species, linked by locale to the metadata row: deleting the
        // metadata for a locale deletes all of that locale's entries. The lite fields are
        // required, the extended ones nullable. The primary key starts with locale, which covers
        // lookups by locale without another index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `species_manifest` (`locale` TEXT NOT NULL, `species_code` TEXT NOT NULL, `lite_s3_key` TEXT NOT NULL, `lite_md5` TEXT NOT NULL, `lite_uncompressed_size` INTEGER NOT NULL, `ext_s3_key` TEXT, `ext_md5` TEXT, `ext_uncompressed_size` INTEGER, `last_edited_dt` TEXT, `captions_json` TEXT, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`, `species_code`), FOREIGN KEY(`locale`) REFERENCES `species_manifest_metadata`(`locale`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per locale, parent of id_text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `id_text_metadata` (`locale` TEXT NOT NULL, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`))");
        // Text per locale and species; deleting a locale's metadata row deletes its texts, and the
        // key's leading locale column covers the cascade lookup.
        db.execSQL("CREATE TABLE IF NOT EXISTS `id_text` (`locale` TEXT NOT NULL, `species_code` TEXT NOT NULL, `text` TEXT NOT NULL, `date_updated` INTEGER NOT NULL, PRIMARY KEY(`locale`, `species_code`), FOREIGN KEY(`locale`) REFERENCES `id_text_metadata`(`locale`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keyed by species_code alone, so the table holds at most one row per species whatever its
        // location_name; inserting the same species for a second location conflicts unless the
        // insert replaces the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `top_likely_species` (`species_code` TEXT NOT NULL, `location_name` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`species_code`))");
        // Each batch gets an autoincrement downloadId, the parent key of the four batch tables
        // below. batchId has no unique index, so two rows may share it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `batch_download` (`downloadId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batchId` TEXT NOT NULL)");
        // Species whose lite download belongs to a batch; the key stops a species being listed
        // twice in one batch, and deleting the batch row clears its entries.
        db.execSQL("CREATE TABLE IF NOT EXISTS `batch_lite_to_download` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Finds a batch's lite entries by downloadId; validation expects it by this name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_batch_lite_to_download_downloadId` ON `batch_lite_to_download` (`downloadId`)");
        // Same shape as the lite list, for extended downloads of a batch.
        db.execSQL("CREATE TABLE IF NOT EXISTS `batch_extended_to_download` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_batch_extended_to_download_downloadId` ON `batch_extended_to_download` (`downloadId`)");
        // Species whose lite download in a batch has finished; same key and cascade as the lists
        // of pending species.
        db.execSQL("CREATE TABLE IF NOT EXISTS `batch_lite_complete` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_batch_lite_complete_downloadId` ON `batch_lite_complete` (`downloadId`)");
        // Finished extended downloads per batch, with the same key and cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `batch_extended_complete` (`downloadId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, PRIMARY KEY(`downloadId`, `speciesCode`), FOREIGN KEY(`downloadId`) REFERENCES `batch_download`(`downloadId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_batch_extended_complete_downloadId` ON `batch_extended_complete` (`downloadId`)");
        // Links a recording, a species and a nugget id; all three form the key, so an identical
        // triple cannot repeat. Rows go when the recording is deleted; nuggetId has no foreign key
        // to nuggets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `soundIdNugget` (`recordingId` INTEGER NOT NULL, `speciesCode` TEXT NOT NULL, `nuggetId` TEXT NOT NULL, PRIMARY KEY(`recordingId`, `speciesCode`, `nuggetId`), FOREIGN KEY(`recordingId`) REFERENCES `soundRecording`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_soundIdNugget_recordingId` ON `soundIdNugget` (`recordingId`)");
        // One row per installed nuggetId; installDateTime is required, md5 may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nuggets` (`nuggetId` TEXT NOT NULL, `installDateTime` INTEGER NOT NULL, `md5` TEXT, PRIMARY KEY(`nuggetId`))");
        // Keyed by nuggetId like nuggets but with no foreign key to it, so manifest rows can exist
        // for nuggets that are not installed. startDOY and endDOY are nullable integers, and the
        // dates are stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nugget_manifest` (`nuggetId` TEXT NOT NULL, `speciesCode` TEXT NOT NULL, `s3Key` TEXT NOT NULL, `md5` TEXT NOT NULL, `regionPolygon` TEXT, `startDOY` INTEGER, `endDOY` INTEGER, `createDate` TEXT NOT NULL, `lastEditedDate` TEXT NOT NULL, `availableDate` TEXT, PRIMARY KEY(`nuggetId`))");
        // Like species_pack_downloads: several rows may share a nuggetId, each with its own
        // autoincrement id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nugget_downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nuggetId` TEXT NOT NULL, `dateTimeCreated` INTEGER NOT NULL, `md5` TEXT, `localUri` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_nugget_downloads_nuggetId` ON `nugget_downloads` (`nuggetId`)");
        // One row per nuggetId, so recording a later viewing of the same nugget needs a replace or
        // update rather than a plain insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nugget_history` (`nuggetId` TEXT NOT NULL, `dateViewed` INTEGER NOT NULL, PRIMARY KEY(`nuggetId`))");
        // Flattens each recording with its displayed results and their names. The left outer join
        // keeps recordings with no displayed result as one row with NULL species columns;
        // isDisplayed = 1 sits in the join condition, not a WHERE clause, which is what keeps
        // those recordings. localizedTaxon is joined on speciesCode alone, so a species named in
        // two locales yields two rows per result. Rows come out by recording, then by
        // detectionCount from highest.
        db.execSQL("CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii, a.isRenamed, a.isSaved, a.localFormattedDate from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        // Collapses soundRecordingsView to one row per recording. Displayed results for species A
        // with detectionCount 3 and B with 1 give speciesCodes "A,B", detectionCounts "A:3,B:1"
        // and resultCount 2, though group_concat promises no order. A recording with no displayed
        // result gives resultCount 0 and NULL lists, since count and group_concat skip NULLs. It
        // reads soundRecordingsView, so it is created after it.
        db.execSQL("CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, isRenamed, isSaved, localFormattedDate, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts, count(distinct(speciesCode)) as resultCount from soundRecordingsView group by recordingId");
        // Bookkeeping table where the open helper keeps the identity hash for later checks.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running creation again after a reset
        // overwrites that row instead of failing on its primary key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6a11e104ddc09d1108fc1807b9cd978')");
      }

      // Used for destructive resets: drops every table and both views with IF EXISTS, so a file
      // missing some of them still resets, then tells each registered callback; createAllTables
      // rebuilds the schema afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `location`");
        db.execSQL("DROP TABLE IF EXISTS `frequency`");
        db.execSQL("DROP TABLE IF EXISTS `pack`");
        db.execSQL("DROP TABLE IF EXISTS `speciesPack`");
        db.execSQL("DROP TABLE IF EXISTS `packText`");
        db.execSQL("DROP TABLE IF EXISTS `packPartner`");
        db.execSQL("DROP TABLE IF EXISTS `group`");
        db.execSQL("DROP TABLE IF EXISTS `groupName`");
        db.execSQL("DROP TABLE IF EXISTS `taxon`");
        db.execSQL("DROP TABLE IF EXISTS `taxonCode`");
        db.execSQL("DROP TABLE IF EXISTS `localizedTaxon`");
        db.execSQL("DROP TABLE IF EXISTS `lifelist`");
        db.execSQL("DROP TABLE IF EXISTS `soundRecording`");
        db.execSQL("DROP TABLE IF EXISTS `soundIdResult`");
        db.execSQL("DROP TABLE IF EXISTS `installed_taxonomy_version`");
        db.execSQL("DROP TABLE IF EXISTS `birdOfTheDayHistory`");
        db.execSQL("DROP TABLE IF EXISTS `species_packs`");
        db.execSQL("DROP TABLE IF EXISTS `species_pack_downloads`");
        db.execSQL("DROP TABLE IF EXISTS `species_manifest_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `species_manifest`");
        db.execSQL("DROP TABLE IF EXISTS `id_text_metadata`");
        db.execSQL("DROP TABLE IF EXISTS `id_text`");
        db.execSQL("DROP TABLE IF EXISTS `top_likely_species`");
        db.execSQL("DROP TABLE IF EXISTS `batch_download`");
        db.execSQL("DROP TABLE IF EXISTS `batch_lite_to_download`");
        db.execSQL("DROP TABLE IF EXISTS `batch_extended_to_download`");
        db.execSQL("DROP TABLE IF EXISTS `batch_lite_complete`");
        db.execSQL("DROP TABLE IF EXISTS `batch_extended_complete`");
        db.execSQL("DROP TABLE IF EXISTS `soundIdNugget`");
        db.execSQL("DROP TABLE IF EXISTS `nuggets`");
        db.execSQL("DROP TABLE IF EXISTS `nugget_manifest`");
        db.execSQL("DROP TABLE IF EXISTS `nugget_downloads`");
        db.execSQL("DROP TABLE IF EXISTS `nugget_history`");
        // The views are dropped too because createAllTables creates them without IF NOT EXISTS,
        // which fails when a view of that name is still present.
        db.execSQL("DROP VIEW IF EXISTS `soundRecordingsView`");
        db.execSQL("DROP VIEW IF EXISTS `soundLibraryView`");
        // Callbacks hear of the reset only after every drop has run; mCallbacks is null when the
        // builder registered none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called once the new schema exists, so builder callbacks see finished tables; it adds no
      // work of its own.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration, before any DAO query.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored first so the base class already holds this connection while the tracker sets up
        // and while callbacks run.
        mDatabase = db;
        // SQLite starts each connection with foreign-key enforcement off, so it is switched on at
        // every open; without it no ON DELETE CASCADE in this schema fires and child rows outlive
        // their parents.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Installs the tracker's bookkeeping on this connection; it runs before user callbacks, so
        // they start on a tracked connection.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes full-text sync triggers so migration steps that rewrite tables do not fire them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected description of each table in creation order, reads the live one and
      // returns at the first difference, so when several tables differ only the first is reported.
      // Views are checked last, by their SQL text. A true result lets the open go on; a false one
      // stops it with the message built here.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Columns are keyed by name, so their order in the map does not matter; what counts is
        // each column's type, not-null flag, primary-key position and default. For id the position
        // is 1 of a one-column key; 0 marks columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(5);
        _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the live table must declare no foreign keys either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns and their sort orders; the name, the
        // uniqueness and the column order must all match the live index.
        _indicesLocation.add(new TableInfo.Index("index_location_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(db, "location");
        // A table that is missing reads back with no columns, so it also fails here.
        if (!_infoLocation.equals(_existingLocation)) {
          // The message names the table and its model class and prints both descriptions, which is
          // what appears when an open is refused.
          return new RoomOpenHelper.ValidationResult(false, "location(com.labs.merlinbirdid.persistence.room.model.LocationModel).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        // The key positions mirror PRIMARY KEY(locationName, speciesCode, week): 1, 2 and 3, with
        // 0 for frequencyValue and dateUpdated.
        final HashMap<String, TableInfo.Column> _columnsFrequency = new HashMap<String, TableInfo.Column>(5);
        _columnsFrequency.put("locationName", new TableInfo.Column("locationName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFrequency.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFrequency.put("week", new TableInfo.Column("week", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFrequency.put("frequencyValue", new TableInfo.Column("frequencyValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFrequency.put("dateUpdated", new TableInfo.Column("dateUpdated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFrequency = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign-key arguments are parent table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns; here frequency.locationName points at location.name with
        // CASCADE on delete.
        _foreignKeysFrequency.add(new TableInfo.ForeignKey("location", "CASCADE", "NO ACTION", Arrays.asList("locationName"), Arrays.asList("name")));
        final HashSet<TableInfo.Index> _indicesFrequency = new HashSet<TableInfo.Index>(3);
        _indicesFrequency.add(new TableInfo.Index("index_frequency_locationName", false, Arrays.asList("locationName"), Arrays.asList("ASC")));
        _indicesFrequency.add(new TableInfo.Index("index_frequency_speciesCode_frequencyValue_locationName_week", false, Arrays.asList("speciesCode", "frequencyValue", "locationName", "week"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        _indicesFrequency.add(new TableInfo.Index("index_frequency_locationName_week_frequencyValue", false, Arrays.asList("locationName", "week", "frequencyValue"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoFrequency = new TableInfo("frequency", _columnsFrequency, _foreignKeysFrequency, _indicesFrequency);
        final TableInfo _existingFrequency = TableInfo.read(db, "frequency");
        if (!_infoFrequency.equals(_existingFrequency)) {
          return new RoomOpenHelper.ValidationResult(false, "frequency(com.labs.merlinbirdid.persistence.room.model.FrequencyModel).\n"
                  + " Expected:\n" + _infoFrequency + "\n"
                  + " Found:\n" + _existingFrequency);
        }
        // Nine columns as in the DDL; defaults are compared as text, so "0" here must equal the
        // DEFAULT 0 clause.
        final HashMap<String, TableInfo.Column> _columnsPack = new HashMap<String, TableInfo.Column>(9);
        _columnsPack.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("packId", new TableInfo.Column("packId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("dateInstalled", new TableInfo.Column("dateInstalled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("sizeUncompressed", new TableInfo.Column("sizeUncompressed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("dateAvailable", new TableInfo.Column("dateAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A migration that adds this column without DEFAULT 0 would read back a NULL default and
        // fail the check.
        _columnsPack.put("isLegacy", new TableInfo.Column("isLegacy", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsPack.put("isExtended", new TableInfo.Column("isExtended", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPack = new HashSet<TableInfo.Index>(1);
        _indicesPack.add(new TableInfo.Index("index_pack_packId", true, Arrays.asList("packId"), Arrays.asList("ASC")));
        final TableInfo _infoPack = new TableInfo("pack", _columnsPack, _foreignKeysPack, _indicesPack);
        final TableInfo _existingPack = TableInfo.read(db, "pack");
        if (!_infoPack.equals(_existingPack)) {
          return new RoomOpenHelper.ValidationResult(false, "pack(com.labs.merlinbirdid.persistence.room.model.PackModel).\n"
                  + " Expected:\n" + _infoPack + "\n"
                  + " Found:\n" + _existingPack);
        }
        // Both columns form the key, in positions 1 and 2, matching PRIMARY KEY(speciesCode,
        // packId).
        final HashMap<String, TableInfo.Column> _columnsSpeciesPack = new HashMap<String, TableInfo.Column>(2);
        _columnsSpeciesPack.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPack.put("packId", new TableInfo.Column("packId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeciesPack = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSpeciesPack.add(new TableInfo.ForeignKey("pack", "CASCADE", "NO ACTION", Arrays.asList("packId"), Arrays.asList("packId")));
        final HashSet<TableInfo.Index> _indicesSpeciesPack = new HashSet<TableInfo.Index>(1);
        _indicesSpeciesPack.add(new TableInfo.Index("index_speciesPack_packId", false, Arrays.asList("packId"), Arrays.asList("ASC")));
        final TableInfo _infoSpeciesPack = new TableInfo("speciesPack", _columnsSpeciesPack, _foreignKeysSpeciesPack, _indicesSpeciesPack);
        final TableInfo _existingSpeciesPack = TableInfo.read(db, "speciesPack");
        if (!_infoSpeciesPack.equals(_existingSpeciesPack)) {
          return new RoomOpenHelper.ValidationResult(false, "speciesPack(com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel).\n"
                  + " Expected:\n" + _infoSpeciesPack + "\n"
                  + " Found:\n" + _existingSpeciesPack);
        }
        // locale is key position 1 and packId position 2 even though packId is the last column,
        // because positions follow the PRIMARY KEY clause, not the column order.
        final HashMap<String, TableInfo.Column> _columnsPackText = new HashMap<String, TableInfo.Column>(7);
        _columnsPackText.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackText.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackText.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackText.put("longDescription", new TableInfo.Column("longDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackText.put("creditText", new TableInfo.Column("creditText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackText.put("partnerRecognitionText", new TableInfo.Column("partnerRecognitionText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackText.put("packId", new TableInfo.Column("packId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackText = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPackText.add(new TableInfo.ForeignKey("pack", "CASCADE", "NO ACTION", Arrays.asList("packId"), Arrays.asList("packId")));
        final HashSet<TableInfo.Index> _indicesPackText = new HashSet<TableInfo.Index>(1);
        _indicesPackText.add(new TableInfo.Index("index_packText_packId", false, Arrays.asList("packId"), Arrays.asList("ASC")));
        final TableInfo _infoPackText = new TableInfo("packText", _columnsPackText, _foreignKeysPackText, _indicesPackText);
        final TableInfo _existingPackText = TableInfo.read(db, "packText");
        if (!_infoPackText.equals(_existingPackText)) {
          return new RoomOpenHelper.ValidationResult(false, "packText(com.labs.merlinbirdid.persistence.room.model.PackTextModel).\n"
                  + " Expected:\n" + _infoPackText + "\n"
                  + " Found:\n" + _existingPackText);
        }
        // packId is checked as nullable; a migration that made it NOT NULL would fail here.
        final HashMap<String, TableInfo.Column> _columnsPackPartner = new HashMap<String, TableInfo.Column>(5);
        _columnsPackPartner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackPartner.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackPartner.put("homePageUrl", new TableInfo.Column("homePageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackPartner.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPackPartner.put("packId", new TableInfo.Column("packId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPackPartner = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPackPartner.add(new TableInfo.ForeignKey("pack", "CASCADE", "NO ACTION", Arrays.asList("packId"), Arrays.asList("packId")));
        final HashSet<TableInfo.Index> _indicesPackPartner = new HashSet<TableInfo.Index>(1);
        _indicesPackPartner.add(new TableInfo.Index("index_packPartner_packId", false, Arrays.asList("packId"), Arrays.asList("ASC")));
        final TableInfo _infoPackPartner = new TableInfo("packPartner", _columnsPackPartner, _foreignKeysPackPartner, _indicesPackPartner);
        final TableInfo _existingPackPartner = TableInfo.read(db, "packPartner");
        if (!_infoPackPartner.equals(_existingPackPartner)) {
          return new RoomOpenHelper.ValidationResult(false, "packPartner(com.labs.merlinbirdid.persistence.room.model.PackPartnerModel).\n"
                  + " Expected:\n" + _infoPackPartner + "\n"
                  + " Found:\n" + _existingPackPartner);
        }
        // Expects three columns, no foreign keys and no indexes for the backtick-quoted group
        // table.
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(3);
        _columnsGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("taxonOrderLow", new TableInfo.Column("taxonOrderLow", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroup.put("taxonOrderHigh", new TableInfo.Column("taxonOrderHigh", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(db, "group");
        if (!_infoGroup.equals(_existingGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "group(com.labs.merlinbirdid.persistence.room.model.GroupModel).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        // The two-column index is checked with unique set, so a non-unique index with the same
        // name and columns fails.
        final HashMap<String, TableInfo.Column> _columnsGroupName = new HashMap<String, TableInfo.Column>(4);
        _columnsGroupName.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupName.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupName.put("locale", new TableInfo.Column("locale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupName.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupName = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGroupName.add(new TableInfo.ForeignKey("group", "CASCADE", "NO ACTION", Arrays.asList("groupId"), Arrays.asList("groupId")));
        final HashSet<TableInfo.Index> _indicesGroupName = new HashSet<TableInfo.Index>(1);
        _indicesGroupName.add(new TableInfo.Index("index_groupName_groupId_locale", true, Arrays.asList("groupId", "locale"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGroupName = new TableInfo("groupName", _columnsGroupName, _foreignKeysGroupName, _indicesGroupName);
        final TableInfo _existingGroupName = TableInfo.read(db, "groupName");
        if (!_infoGroupName.equals(_existingGroupName)) {
          return new RoomOpenHelper.ValidationResult(false, "groupName(com.labs.merlinbirdid.persistence.room.model.GroupNameModel).\n"
                  + " Expected:\n" + _infoGroupName + "\n"
                  + " Found:\n" + _existingGroupName);
        }
        // Expects no foreign keys, matching the DDL, and three indexes of which only the
        // speciesCode one is unique.
        final HashMap<String, TableInfo.Column> _columnsTaxon = new HashMap<String, TableInfo.Column>(6);
        _columnsTaxon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxon.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxon.put("taxonOrder", new TableInfo.Column("taxonOrder", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxon.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxon.put("scientificName", new TableInfo.Column("scientificName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxon.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaxon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaxon = new HashSet<TableInfo.Index>(3);
        _indicesTaxon.add(new TableInfo.Index("index_taxon_speciesCode", true, Arrays.asList("speciesCode"), Arrays.asList("ASC")));
        _indicesTaxon.add(new TableInfo.Index("index_taxon_speciesCode_groupId_scientificName_taxonOrder", false, Arrays.asList("speciesCode", "groupId", "scientificName", "taxonOrder"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        _indicesTaxon.add(new TableInfo.Index("index_taxon_groupId_taxonOrder", false, Arrays.asList("groupId", "taxonOrder"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTaxon = new TableInfo("taxon", _columnsTaxon, _foreignKeysTaxon, _indicesTaxon);
        final TableInfo _existingTaxon = TableInfo.read(db, "taxon");
        if (!_infoTaxon.equals(_existingTaxon)) {
          return new RoomOpenHelper.ValidationResult(false, "taxon(com.labs.merlinbirdid.persistence.room.model.TaxonModel).\n"
                  + " Expected:\n" + _infoTaxon + "\n"
                  + " Found:\n" + _existingTaxon);
        }
        // The foreign key points at taxon.speciesCode; both indexes are expected non-unique.
        final HashMap<String, TableInfo.Column> _columnsTaxonCode = new HashMap<String, TableInfo.Column>(6);
        _columnsTaxonCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxonCode.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxonCode.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxonCode.put("banding", new TableInfo.Column("banding", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxonCode.put("scientific", new TableInfo.Column("scientific", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTaxonCode.put("common", new TableInfo.Column("common", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaxonCode = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTaxonCode.add(new TableInfo.ForeignKey("taxon", "CASCADE", "NO ACTION", Arrays.asList("speciesCode"), Arrays.asList("speciesCode")));
        final HashSet<TableInfo.Index> _indicesTaxonCode = new HashSet<TableInfo.Index>(2);
        _indicesTaxonCode.add(new TableInfo.Index("index_taxonCode_speciesCode", false, Arrays.asList("speciesCode"), Arrays.asList("ASC")));
        _indicesTaxonCode.add(new TableInfo.Index("index_taxonCode_code", false, Arrays.asList("code"), Arrays.asList("ASC")));
        final TableInfo _infoTaxonCode = new TableInfo("taxonCode", _columnsTaxonCode, _foreignKeysTaxonCode, _indicesTaxonCode);
        final TableInfo _existingTaxonCode = TableInfo.read(db, "taxonCode");
        if (!_infoTaxonCode.equals(_existingTaxonCode)) {
          return new RoomOpenHelper.ValidationResult(false, "taxonCode(com.labs.merlinbirdid.persistence.room.model.TaxonCodeModel).\n"
                  + " Expected:\n" + _infoTaxonCode + "\n"
                  + " Found:\n" + _existingTaxonCode);
        }
        // Positions follow the key clause: locale is 1 and speciesCode 2, although speciesCode is
        // declared first.
        final HashMap<String, TableInfo.Column> _columnsLocalizedTaxon = new HashMap<String, TableInfo.Column>(4);
        _columnsLocalizedTaxon.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalizedTaxon.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalizedTaxon.put("commonName", new TableInfo.Column("commonName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalizedTaxon.put("commonNameAscii", new TableInfo.Column("commonNameAscii", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalizedTaxon = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLocalizedTaxon.add(new TableInfo.ForeignKey("taxon", "CASCADE", "NO ACTION", Arrays.asList("speciesCode"), Arrays.asList("speciesCode")));
        final HashSet<TableInfo.Index> _indicesLocalizedTaxon = new HashSet<TableInfo.Index>(5);
        _indicesLocalizedTaxon.add(new TableInfo.Index("index_localizedTaxon_commonName", false, Arrays.asList("commonName"), Arrays.asList("ASC")));
        _indicesLocalizedTaxon.add(new TableInfo.Index("index_localizedTaxon_commonNameAscii", false, Arrays.asList("commonNameAscii"), Arrays.asList("ASC")));
        _indicesLocalizedTaxon.add(new TableInfo.Index("index_localizedTaxon_speciesCode", false, Arrays.asList("speciesCode"), Arrays.asList("ASC")));
        _indicesLocalizedTaxon.add(new TableInfo.Index("index_localizedTaxon_speciesCode_locale_commonName", false, Arrays.asList("speciesCode", "locale", "commonName"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesLocalizedTaxon.add(new TableInfo.Index("index_localizedTaxon_speciesCode_locale_commonNameAscii_commonName", false, Arrays.asList("speciesCode", "locale", "commonNameAscii", "commonName"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoLocalizedTaxon = new TableInfo("localizedTaxon", _columnsLocalizedTaxon, _foreignKeysLocalizedTaxon, _indicesLocalizedTaxon);
        final TableInfo _existingLocalizedTaxon = TableInfo.read(db, "localizedTaxon");
        if (!_infoLocalizedTaxon.equals(_existingLocalizedTaxon)) {
          return new RoomOpenHelper.ValidationResult(false, "localizedTaxon(com.labs.merlinbirdid.persistence.room.model.LocalizedTaxonModel).\n"
                  + " Expected:\n" + _infoLocalizedTaxon + "\n"
                  + " Found:\n" + _existingLocalizedTaxon);
        }
        // Expects no foreign keys and the three listed indexes.
        final HashMap<String, TableInfo.Column> _columnsLifelist = new HashMap<String, TableInfo.Column>(8);
        _columnsLifelist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("obsDt", new TableInfo.Column("obsDt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("subId", new TableInfo.Column("subId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("locId", new TableInfo.Column("locId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLifelist.put("seqNumber", new TableInfo.Column("seqNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLifelist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLifelist = new HashSet<TableInfo.Index>(3);
        _indicesLifelist.add(new TableInfo.Index("index_lifelist_username", false, Arrays.asList("username"), Arrays.asList("ASC")));
        _indicesLifelist.add(new TableInfo.Index("index_lifelist_username_speciesCode_obsDt", false, Arrays.asList("username", "speciesCode", "obsDt"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesLifelist.add(new TableInfo.Index("index_lifelist_speciesCode_username_obsDt_locationName", false, Arrays.asList("speciesCode", "username", "obsDt", "locationName"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoLifelist = new TableInfo("lifelist", _columnsLifelist, _foreignKeysLifelist, _indicesLifelist);
        final TableInfo _existingLifelist = TableInfo.read(db, "lifelist");
        if (!_infoLifelist.equals(_existingLifelist)) {
          return new RoomOpenHelper.ValidationResult(false, "lifelist(com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel).\n"
                  + " Expected:\n" + _infoLifelist + "\n"
                  + " Found:\n" + _existingLifelist);
        }
        // Sixteen columns; the defaults "0" for isRenamed and "1" for isSaved pair with the DDL
        // clauses.
        final HashMap<String, TableInfo.Column> _columnsSoundRecording = new HashMap<String, TableInfo.Column>(16);
        _columnsSoundRecording.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("dateRecorded", new TableInfo.Column("dateRecorded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("durationMillis", new TableInfo.Column("durationMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("soundIdModelVersion", new TableInfo.Column("soundIdModelVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("spectrogram", new TableInfo.Column("spectrogram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("filteredByFrequency", new TableInfo.Column("filteredByFrequency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("locationNameAscii", new TableInfo.Column("locationNameAscii", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("location_name", new TableInfo.Column("location_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("location_lat", new TableInfo.Column("location_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("location_lng", new TableInfo.Column("location_lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("isRenamed", new TableInfo.Column("isRenamed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundRecording.put("localFormattedDate", new TableInfo.Column("localFormattedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundRecording = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoundRecording = new HashSet<TableInfo.Index>(6);
        _indicesSoundRecording.add(new TableInfo.Index("index_soundRecording_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesSoundRecording.add(new TableInfo.Index("index_soundRecording_location_name", false, Arrays.asList("location_name"), Arrays.asList("ASC")));
        _indicesSoundRecording.add(new TableInfo.Index("index_soundRecording_dateRecorded", false, Arrays.asList("dateRecorded"), Arrays.asList("ASC")));
        _indicesSoundRecording.add(new TableInfo.Index("index_soundRecording_dateCreated", false, Arrays.asList("dateCreated"), Arrays.asList("ASC")));
        _indicesSoundRecording.add(new TableInfo.Index("index_soundRecording_uri", false, Arrays.asList("uri"), Arrays.asList("ASC")));
        _indicesSoundRecording.add(new TableInfo.Index("index_soundRecording_locationNameAscii", false, Arrays.asList("locationNameAscii"), Arrays.asList("ASC")));
        final TableInfo _infoSoundRecording = new TableInfo("soundRecording", _columnsSoundRecording, _foreignKeysSoundRecording, _indicesSoundRecording);
        final TableInfo _existingSoundRecording = TableInfo.read(db, "soundRecording");
        if (!_infoSoundRecording.equals(_existingSoundRecording)) {
          return new RoomOpenHelper.ValidationResult(false, "soundRecording(com.labs.merlinbirdid.persistence.room.model.SoundRecordingModel).\n"
                  + " Expected:\n" + _infoSoundRecording + "\n"
                  + " Found:\n" + _existingSoundRecording);
        }
        // The default is written "-1", the exact text of the DDL clause.
        final HashMap<String, TableInfo.Column> _columnsSoundIdResult = new HashMap<String, TableInfo.Column>(9);
        _columnsSoundIdResult.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("recordingId", new TableInfo.Column("recordingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("confidence", new TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("freqValue", new TableInfo.Column("freqValue", "REAL", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("soundPosition", new TableInfo.Column("soundPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("isDisplayed", new TableInfo.Column("isDisplayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("detectionCount", new TableInfo.Column("detectionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdResult.put("positions", new TableInfo.Column("positions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundIdResult = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSoundIdResult.add(new TableInfo.ForeignKey("soundRecording", "CASCADE", "NO ACTION", Arrays.asList("recordingId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSoundIdResult = new HashSet<TableInfo.Index>(1);
        _indicesSoundIdResult.add(new TableInfo.Index("index_soundIdResult_recordingId", false, Arrays.asList("recordingId"), Arrays.asList("ASC")));
        final TableInfo _infoSoundIdResult = new TableInfo("soundIdResult", _columnsSoundIdResult, _foreignKeysSoundIdResult, _indicesSoundIdResult);
        final TableInfo _existingSoundIdResult = TableInfo.read(db, "soundIdResult");
        if (!_infoSoundIdResult.equals(_existingSoundIdResult)) {
          return new RoomOpenHelper.ValidationResult(false, "soundIdResult(com.labs.merlinbirdid.persistence.room.model.SoundIdResultModel).\n"
                  + " Expected:\n" + _infoSoundIdResult + "\n"
                  + " Found:\n" + _existingSoundIdResult);
        }
        // Two columns, no keys to other tables and no indexes.
        final HashMap<String, TableInfo.Column> _columnsInstalledTaxonomyVersion = new HashMap<String, TableInfo.Column>(2);
        _columnsInstalledTaxonomyVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledTaxonomyVersion.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstalledTaxonomyVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstalledTaxonomyVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstalledTaxonomyVersion = new TableInfo("installed_taxonomy_version", _columnsInstalledTaxonomyVersion, _foreignKeysInstalledTaxonomyVersion, _indicesInstalledTaxonomyVersion);
        final TableInfo _existingInstalledTaxonomyVersion = TableInfo.read(db, "installed_taxonomy_version");
        if (!_infoInstalledTaxonomyVersion.equals(_existingInstalledTaxonomyVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "installed_taxonomy_version(com.labs.merlinbirdid.persistence.room.model.InstalledTaxonomyVersionModel).\n"
                  + " Expected:\n" + _infoInstalledTaxonomyVersion + "\n"
                  + " Found:\n" + _existingInstalledTaxonomyVersion);
        }
        // Only the locationName index is expected.
        final HashMap<String, TableInfo.Column> _columnsBirdOfTheDayHistory = new HashMap<String, TableInfo.Column>(7);
        _columnsBirdOfTheDayHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBirdOfTheDayHistory.put("locationName", new TableInfo.Column("locationName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBirdOfTheDayHistory.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBirdOfTheDayHistory.put("dateDisplayed", new TableInfo.Column("dateDisplayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBirdOfTheDayHistory.put("observed", new TableInfo.Column("observed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBirdOfTheDayHistory.put("observedLocName", new TableInfo.Column("observedLocName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBirdOfTheDayHistory.put("observedLocId", new TableInfo.Column("observedLocId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBirdOfTheDayHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBirdOfTheDayHistory = new HashSet<TableInfo.Index>(1);
        _indicesBirdOfTheDayHistory.add(new TableInfo.Index("index_birdOfTheDayHistory_locationName", false, Arrays.asList("locationName"), Arrays.asList("ASC")));
        final TableInfo _infoBirdOfTheDayHistory = new TableInfo("birdOfTheDayHistory", _columnsBirdOfTheDayHistory, _foreignKeysBirdOfTheDayHistory, _indicesBirdOfTheDayHistory);
        final TableInfo _existingBirdOfTheDayHistory = TableInfo.read(db, "birdOfTheDayHistory");
        if (!_infoBirdOfTheDayHistory.equals(_existingBirdOfTheDayHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "birdOfTheDayHistory(com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel).\n"
                  + " Expected:\n" + _infoBirdOfTheDayHistory + "\n"
                  + " Found:\n" + _existingBirdOfTheDayHistory);
        }
        // speciesCode is key position 1; no foreign keys or indexes are expected.
        final HashMap<String, TableInfo.Column> _columnsSpeciesPacks = new HashMap<String, TableInfo.Column>(8);
        _columnsSpeciesPacks.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("litePackInstallDateTime", new TableInfo.Column("litePackInstallDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("litePackExtractedBytes", new TableInfo.Column("litePackExtractedBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("extendedPackInstallDateTime", new TableInfo.Column("extendedPackInstallDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("extendedPackExtractedBytes", new TableInfo.Column("extendedPackExtractedBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("totalSoundsCount", new TableInfo.Column("totalSoundsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("litePackMd5", new TableInfo.Column("litePackMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPacks.put("extendedPackMd5", new TableInfo.Column("extendedPackMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeciesPacks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeciesPacks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeciesPacks = new TableInfo("species_packs", _columnsSpeciesPacks, _foreignKeysSpeciesPacks, _indicesSpeciesPacks);
        final TableInfo _existingSpeciesPacks = TableInfo.read(db, "species_packs");
        if (!_infoSpeciesPacks.equals(_existingSpeciesPacks)) {
          return new RoomOpenHelper.ValidationResult(false, "species_packs(com.labs.merlinbirdid.persistence.room.model.SpeciesPacksModel).\n"
                  + " Expected:\n" + _infoSpeciesPacks + "\n"
                  + " Found:\n" + _existingSpeciesPacks);
        }
        // Seven columns with one non-unique index on speciesCode.
        final HashMap<String, TableInfo.Column> _columnsSpeciesPackDownloads = new HashMap<String, TableInfo.Column>(7);
        _columnsSpeciesPackDownloads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPackDownloads.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPackDownloads.put("isLitePack", new TableInfo.Column("isLitePack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPackDownloads.put("isExtendedPack", new TableInfo.Column("isExtendedPack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPackDownloads.put("dateTimeCreated", new TableInfo.Column("dateTimeCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPackDownloads.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesPackDownloads.put("localUri", new TableInfo.Column("localUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeciesPackDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeciesPackDownloads = new HashSet<TableInfo.Index>(1);
        _indicesSpeciesPackDownloads.add(new TableInfo.Index("index_species_pack_downloads_speciesCode", false, Arrays.asList("speciesCode"), Arrays.asList("ASC")));
        final TableInfo _infoSpeciesPackDownloads = new TableInfo("species_pack_downloads", _columnsSpeciesPackDownloads, _foreignKeysSpeciesPackDownloads, _indicesSpeciesPackDownloads);
        final TableInfo _existingSpeciesPackDownloads = TableInfo.read(db, "species_pack_downloads");
        if (!_infoSpeciesPackDownloads.equals(_existingSpeciesPackDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "species_pack_downloads(com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel).\n"
                  + " Expected:\n" + _infoSpeciesPackDownloads + "\n"
                  + " Found:\n" + _existingSpeciesPackDownloads);
        }
        // The default is compared with its quotes, since the DDL gives it as a quoted literal; the
        // same text without quotes here would not match.
        final HashMap<String, TableInfo.Column> _columnsSpeciesManifestMetadata = new HashMap<String, TableInfo.Column>(3);
        _columnsSpeciesManifestMetadata.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifestMetadata.put("date_updated", new TableInfo.Column("date_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifestMetadata.put("taxonomy_version", new TableInfo.Column("taxonomy_version", "TEXT", true, 0, "'2024'", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeciesManifestMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeciesManifestMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeciesManifestMetadata = new TableInfo("species_manifest_metadata", _columnsSpeciesManifestMetadata, _foreignKeysSpeciesManifestMetadata, _indicesSpeciesManifestMetadata);
        final TableInfo _existingSpeciesManifestMetadata = TableInfo.read(db, "species_manifest_metadata");
        if (!_infoSpeciesManifestMetadata.equals(_existingSpeciesManifestMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "species_manifest_metadata(com.labs.merlinbirdid.persistence.room.model.SpeciesManifestMetadataModel).\n"
                  + " Expected:\n" + _infoSpeciesManifestMetadata + "\n"
                  + " Found:\n" + _existingSpeciesManifestMetadata);
        }
        // Eleven columns keyed by locale and species_code, with the foreign key to
        // species_manifest_metadata and no extra indexes.
        final HashMap<String, TableInfo.Column> _columnsSpeciesManifest = new HashMap<String, TableInfo.Column>(11);
        _columnsSpeciesManifest.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("species_code", new TableInfo.Column("species_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("lite_s3_key", new TableInfo.Column("lite_s3_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("lite_md5", new TableInfo.Column("lite_md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("lite_uncompressed_size", new TableInfo.Column("lite_uncompressed_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("ext_s3_key", new TableInfo.Column("ext_s3_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("ext_md5", new TableInfo.Column("ext_md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("ext_uncompressed_size", new TableInfo.Column("ext_uncompressed_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("last_edited_dt", new TableInfo.Column("last_edited_dt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("captions_json", new TableInfo.Column("captions_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeciesManifest.put("date_updated", new TableInfo.Column("date_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeciesManifest = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSpeciesManifest.add(new TableInfo.ForeignKey("species_manifest_metadata", "CASCADE", "NO ACTION", Arrays.asList("locale"), Arrays.asList("locale")));
        final HashSet<TableInfo.Index> _indicesSpeciesManifest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeciesManifest = new TableInfo("species_manifest", _columnsSpeciesManifest, _foreignKeysSpeciesManifest, _indicesSpeciesManifest);
        final TableInfo _existingSpeciesManifest = TableInfo.read(db, "species_manifest");
        if (!_infoSpeciesManifest.equals(_existingSpeciesManifest)) {
          return new RoomOpenHelper.ValidationResult(false, "species_manifest(com.labs.merlinbirdid.persistence.room.model.SpeciesManifestItemModel).\n"
                  + " Expected:\n" + _infoSpeciesManifest + "\n"
                  + " Found:\n" + _existingSpeciesManifest);
        }
        // Two columns keyed by locale.
        final HashMap<String, TableInfo.Column> _columnsIdTextMetadata = new HashMap<String, TableInfo.Column>(2);
        _columnsIdTextMetadata.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdTextMetadata.put("date_updated", new TableInfo.Column("date_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdTextMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdTextMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdTextMetadata = new TableInfo("id_text_metadata", _columnsIdTextMetadata, _foreignKeysIdTextMetadata, _indicesIdTextMetadata);
        final TableInfo _existingIdTextMetadata = TableInfo.read(db, "id_text_metadata");
        if (!_infoIdTextMetadata.equals(_existingIdTextMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "id_text_metadata(com.labs.merlinbirdid.persistence.room.model.IdTextMetadataModel).\n"
                  + " Expected:\n" + _infoIdTextMetadata + "\n"
                  + " Found:\n" + _existingIdTextMetadata);
        }
        // Unlike the other checks, the failure message for id_text names only the table.
        final HashMap<String, TableInfo.Column> _columnsIdText = new HashMap<String, TableInfo.Column>(4);
        _columnsIdText.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdText.put("species_code", new TableInfo.Column("species_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdText.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdText.put("date_updated", new TableInfo.Column("date_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdText = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysIdText.add(new TableInfo.ForeignKey("id_text_metadata", "CASCADE", "NO ACTION", Arrays.asList("locale"), Arrays.asList("locale")));
        final HashSet<TableInfo.Index> _indicesIdText = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdText = new TableInfo("id_text", _columnsIdText, _foreignKeysIdText, _indicesIdText);
        final TableInfo _existingIdText = TableInfo.read(db, "id_text");
        if (!_infoIdText.equals(_existingIdText)) {
          return new RoomOpenHelper.ValidationResult(false, "id_text.\n"
                  + " Expected:\n" + _infoIdText + "\n"
                  + " Found:\n" + _existingIdText);
        }
        // species_code alone is the key, at position 1.
        final HashMap<String, TableInfo.Column> _columnsTopLikelySpecies = new HashMap<String, TableInfo.Column>(3);
        _columnsTopLikelySpecies.put("species_code", new TableInfo.Column("species_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopLikelySpecies.put("location_name", new TableInfo.Column("location_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopLikelySpecies.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopLikelySpecies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopLikelySpecies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopLikelySpecies = new TableInfo("top_likely_species", _columnsTopLikelySpecies, _foreignKeysTopLikelySpecies, _indicesTopLikelySpecies);
        final TableInfo _existingTopLikelySpecies = TableInfo.read(db, "top_likely_species");
        if (!_infoTopLikelySpecies.equals(_existingTopLikelySpecies)) {
          return new RoomOpenHelper.ValidationResult(false, "top_likely_species(com.labs.merlinbirdid.persistence.room.model.TopLikelySpeciesModel).\n"
                  + " Expected:\n" + _infoTopLikelySpecies + "\n"
                  + " Found:\n" + _existingTopLikelySpecies);
        }
        // downloadId is the autoincrement key; batchId is required text.
        final HashMap<String, TableInfo.Column> _columnsBatchDownload = new HashMap<String, TableInfo.Column>(2);
        _columnsBatchDownload.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchDownload.put("batchId", new TableInfo.Column("batchId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatchDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatchDownload = new TableInfo("batch_download", _columnsBatchDownload, _foreignKeysBatchDownload, _indicesBatchDownload);
        final TableInfo _existingBatchDownload = TableInfo.read(db, "batch_download");
        if (!_infoBatchDownload.equals(_existingBatchDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "batch_download(com.labs.merlinbirdid.persistence.room.model.BatchDownloadModel).\n"
                  + " Expected:\n" + _infoBatchDownload + "\n"
                  + " Found:\n" + _existingBatchDownload);
        }
        // Key positions 1 and 2 for downloadId and speciesCode, with the cascade to
        // batch_download.
        final HashMap<String, TableInfo.Column> _columnsBatchLiteToDownload = new HashMap<String, TableInfo.Column>(2);
        _columnsBatchLiteToDownload.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchLiteToDownload.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchLiteToDownload = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBatchLiteToDownload.add(new TableInfo.ForeignKey("batch_download", "CASCADE", "NO ACTION", Arrays.asList("downloadId"), Arrays.asList("downloadId")));
        final HashSet<TableInfo.Index> _indicesBatchLiteToDownload = new HashSet<TableInfo.Index>(1);
        _indicesBatchLiteToDownload.add(new TableInfo.Index("index_batch_lite_to_download_downloadId", false, Arrays.asList("downloadId"), Arrays.asList("ASC")));
        final TableInfo _infoBatchLiteToDownload = new TableInfo("batch_lite_to_download", _columnsBatchLiteToDownload, _foreignKeysBatchLiteToDownload, _indicesBatchLiteToDownload);
        final TableInfo _existingBatchLiteToDownload = TableInfo.read(db, "batch_lite_to_download");
        if (!_infoBatchLiteToDownload.equals(_existingBatchLiteToDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "batch_lite_to_download(com.labs.merlinbirdid.persistence.room.model.BatchLiteToDownloadModel).\n"
                  + " Expected:\n" + _infoBatchLiteToDownload + "\n"
                  + " Found:\n" + _existingBatchLiteToDownload);
        }
        // Same expected shape as the lite list, under the extended table's own names.
        final HashMap<String, TableInfo.Column> _columnsBatchExtendedToDownload = new HashMap<String, TableInfo.Column>(2);
        _columnsBatchExtendedToDownload.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchExtendedToDownload.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchExtendedToDownload = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBatchExtendedToDownload.add(new TableInfo.ForeignKey("batch_download", "CASCADE", "NO ACTION", Arrays.asList("downloadId"), Arrays.asList("downloadId")));
        final HashSet<TableInfo.Index> _indicesBatchExtendedToDownload = new HashSet<TableInfo.Index>(1);
        _indicesBatchExtendedToDownload.add(new TableInfo.Index("index_batch_extended_to_download_downloadId", false, Arrays.asList("downloadId"), Arrays.asList("ASC")));
        final TableInfo _infoBatchExtendedToDownload = new TableInfo("batch_extended_to_download", _columnsBatchExtendedToDownload, _foreignKeysBatchExtendedToDownload, _indicesBatchExtendedToDownload);
        final TableInfo _existingBatchExtendedToDownload = TableInfo.read(db, "batch_extended_to_download");
        if (!_infoBatchExtendedToDownload.equals(_existingBatchExtendedToDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "batch_extended_to_download(com.labs.merlinbirdid.persistence.room.model.BatchExtendedToDownloadModel).\n"
                  + " Expected:\n" + _infoBatchExtendedToDownload + "\n"
                  + " Found:\n" + _existingBatchExtendedToDownload);
        }
        // Same shape again, for finished lite downloads.
        final HashMap<String, TableInfo.Column> _columnsBatchLiteComplete = new HashMap<String, TableInfo.Column>(2);
        _columnsBatchLiteComplete.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchLiteComplete.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchLiteComplete = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBatchLiteComplete.add(new TableInfo.ForeignKey("batch_download", "CASCADE", "NO ACTION", Arrays.asList("downloadId"), Arrays.asList("downloadId")));
        final HashSet<TableInfo.Index> _indicesBatchLiteComplete = new HashSet<TableInfo.Index>(1);
        _indicesBatchLiteComplete.add(new TableInfo.Index("index_batch_lite_complete_downloadId", false, Arrays.asList("downloadId"), Arrays.asList("ASC")));
        final TableInfo _infoBatchLiteComplete = new TableInfo("batch_lite_complete", _columnsBatchLiteComplete, _foreignKeysBatchLiteComplete, _indicesBatchLiteComplete);
        final TableInfo _existingBatchLiteComplete = TableInfo.read(db, "batch_lite_complete");
        if (!_infoBatchLiteComplete.equals(_existingBatchLiteComplete)) {
          return new RoomOpenHelper.ValidationResult(false, "batch_lite_complete(com.labs.merlinbirdid.persistence.room.model.BatchLiteCompleteModel).\n"
                  + " Expected:\n" + _infoBatchLiteComplete + "\n"
                  + " Found:\n" + _existingBatchLiteComplete);
        }
        // Same shape for finished extended downloads.
        final HashMap<String, TableInfo.Column> _columnsBatchExtendedComplete = new HashMap<String, TableInfo.Column>(2);
        _columnsBatchExtendedComplete.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatchExtendedComplete.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatchExtendedComplete = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBatchExtendedComplete.add(new TableInfo.ForeignKey("batch_download", "CASCADE", "NO ACTION", Arrays.asList("downloadId"), Arrays.asList("downloadId")));
        final HashSet<TableInfo.Index> _indicesBatchExtendedComplete = new HashSet<TableInfo.Index>(1);
        _indicesBatchExtendedComplete.add(new TableInfo.Index("index_batch_extended_complete_downloadId", false, Arrays.asList("downloadId"), Arrays.asList("ASC")));
        final TableInfo _infoBatchExtendedComplete = new TableInfo("batch_extended_complete", _columnsBatchExtendedComplete, _foreignKeysBatchExtendedComplete, _indicesBatchExtendedComplete);
        final TableInfo _existingBatchExtendedComplete = TableInfo.read(db, "batch_extended_complete");
        if (!_infoBatchExtendedComplete.equals(_existingBatchExtendedComplete)) {
          return new RoomOpenHelper.ValidationResult(false, "batch_extended_complete(com.labs.merlinbirdid.persistence.room.model.BatchExtendedCompleteModel).\n"
                  + " Expected:\n" + _infoBatchExtendedComplete + "\n"
                  + " Found:\n" + _existingBatchExtendedComplete);
        }
        // All three columns form the key, in positions 1 to 3, with the cascade to soundRecording.
        final HashMap<String, TableInfo.Column> _columnsSoundIdNugget = new HashMap<String, TableInfo.Column>(3);
        _columnsSoundIdNugget.put("recordingId", new TableInfo.Column("recordingId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdNugget.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoundIdNugget.put("nuggetId", new TableInfo.Column("nuggetId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundIdNugget = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSoundIdNugget.add(new TableInfo.ForeignKey("soundRecording", "CASCADE", "NO ACTION", Arrays.asList("recordingId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSoundIdNugget = new HashSet<TableInfo.Index>(1);
        _indicesSoundIdNugget.add(new TableInfo.Index("index_soundIdNugget_recordingId", false, Arrays.asList("recordingId"), Arrays.asList("ASC")));
        final TableInfo _infoSoundIdNugget = new TableInfo("soundIdNugget", _columnsSoundIdNugget, _foreignKeysSoundIdNugget, _indicesSoundIdNugget);
        final TableInfo _existingSoundIdNugget = TableInfo.read(db, "soundIdNugget");
        if (!_infoSoundIdNugget.equals(_existingSoundIdNugget)) {
          return new RoomOpenHelper.ValidationResult(false, "soundIdNugget(com.labs.merlinbirdid.persistence.room.model.SoundIdNuggetModel).\n"
                  + " Expected:\n" + _infoSoundIdNugget + "\n"
                  + " Found:\n" + _existingSoundIdNugget);
        }
        // nuggetId is the key; md5 may be NULL.
        final HashMap<String, TableInfo.Column> _columnsNuggets = new HashMap<String, TableInfo.Column>(3);
        _columnsNuggets.put("nuggetId", new TableInfo.Column("nuggetId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggets.put("installDateTime", new TableInfo.Column("installDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggets.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNuggets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNuggets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNuggets = new TableInfo("nuggets", _columnsNuggets, _foreignKeysNuggets, _indicesNuggets);
        final TableInfo _existingNuggets = TableInfo.read(db, "nuggets");
        if (!_infoNuggets.equals(_existingNuggets)) {
          return new RoomOpenHelper.ValidationResult(false, "nuggets(com.labs.merlinbirdid.persistence.room.model.NuggetModel).\n"
                  + " Expected:\n" + _infoNuggets + "\n"
                  + " Found:\n" + _existingNuggets);
        }
        // Ten columns; only the key column and the required text columns are checked as NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsNuggetManifest = new HashMap<String, TableInfo.Column>(10);
        _columnsNuggetManifest.put("nuggetId", new TableInfo.Column("nuggetId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("speciesCode", new TableInfo.Column("speciesCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("s3Key", new TableInfo.Column("s3Key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("regionPolygon", new TableInfo.Column("regionPolygon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("startDOY", new TableInfo.Column("startDOY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("endDOY", new TableInfo.Column("endDOY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("createDate", new TableInfo.Column("createDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetManifest.put("availableDate", new TableInfo.Column("availableDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNuggetManifest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNuggetManifest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNuggetManifest = new TableInfo("nugget_manifest", _columnsNuggetManifest, _foreignKeysNuggetManifest, _indicesNuggetManifest);
        final TableInfo _existingNuggetManifest = TableInfo.read(db, "nugget_manifest");
        if (!_infoNuggetManifest.equals(_existingNuggetManifest)) {
          return new RoomOpenHelper.ValidationResult(false, "nugget_manifest(com.labs.merlinbirdid.persistence.room.model.NuggetManifestModel).\n"
                  + " Expected:\n" + _infoNuggetManifest + "\n"
                  + " Found:\n" + _existingNuggetManifest);
        }
        // Five columns with the non-unique nuggetId index.
        final HashMap<String, TableInfo.Column> _columnsNuggetDownloads = new HashMap<String, TableInfo.Column>(5);
        _columnsNuggetDownloads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetDownloads.put("nuggetId", new TableInfo.Column("nuggetId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetDownloads.put("dateTimeCreated", new TableInfo.Column("dateTimeCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetDownloads.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetDownloads.put("localUri", new TableInfo.Column("localUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNuggetDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNuggetDownloads = new HashSet<TableInfo.Index>(1);
        _indicesNuggetDownloads.add(new TableInfo.Index("index_nugget_downloads_nuggetId", false, Arrays.asList("nuggetId"), Arrays.asList("ASC")));
        final TableInfo _infoNuggetDownloads = new TableInfo("nugget_downloads", _columnsNuggetDownloads, _foreignKeysNuggetDownloads, _indicesNuggetDownloads);
        final TableInfo _existingNuggetDownloads = TableInfo.read(db, "nugget_downloads");
        if (!_infoNuggetDownloads.equals(_existingNuggetDownloads)) {
          return new RoomOpenHelper.ValidationResult(false, "nugget_downloads(com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel).\n"
                  + " Expected:\n" + _infoNuggetDownloads + "\n"
                  + " Found:\n" + _existingNuggetDownloads);
        }
        // Two columns keyed by nuggetId.
        final HashMap<String, TableInfo.Column> _columnsNuggetHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsNuggetHistory.put("nuggetId", new TableInfo.Column("nuggetId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNuggetHistory.put("dateViewed", new TableInfo.Column("dateViewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNuggetHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNuggetHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNuggetHistory = new TableInfo("nugget_history", _columnsNuggetHistory, _foreignKeysNuggetHistory, _indicesNuggetHistory);
        final TableInfo _existingNuggetHistory = TableInfo.read(db, "nugget_history");
        if (!_infoNuggetHistory.equals(_existingNuggetHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "nugget_history(com.labs.merlinbirdid.persistence.room.model.NuggetHistoryModel).\n"
                  + " Expected:\n" + _infoNuggetHistory + "\n"
                  + " Found:\n" + _existingNuggetHistory);
        }
        // A view is compared by name and by the full CREATE VIEW text read from sqlite_master, so
        // this string must match the statement in createAllTables character for character;
        // changing spacing in only one of the two fails validation.
        final ViewInfo _viewSoundRecordingsView = new ViewInfo("soundRecordingsView", "CREATE VIEW `soundRecordingsView` AS select a.id as recordingId, a.uri, a.dateRecorded, a.dateCreated, a.name, a.location_name as locationName, a.location_lat as latitude, a.location_lng as longitude, a.durationMillis, a.spectrogram, a.soundIdModelVersion, a.filteredByFrequency, b.speciesCode, b.soundPosition, b.confidence, b.isDisplayed, b.freqValue, b.detectionCount, c.commonName, c.commonNameAscii, d.scientificName, e.code, a.locationNameAscii, a.isRenamed, a.isSaved, a.localFormattedDate from soundRecording a left outer join soundIdResult b on a.id = b.recordingId and b.isDisplayed = 1 left join localizedTaxon c on b.speciesCode = c.speciesCode left join taxon d on b.speciesCode = d.speciesCode left join taxonCode e on b.speciesCode = e.speciesCode order by recordingId asc, b.detectionCount desc");
        final ViewInfo _existingSoundRecordingsView = ViewInfo.read(db, "soundRecordingsView");
        if (!_viewSoundRecordingsView.equals(_existingSoundRecordingsView)) {
          return new RoomOpenHelper.ValidationResult(false, "soundRecordingsView(com.labs.merlinbirdid.persistence.room.model.SoundRecordingsView).\n"
                  + " Expected:\n" + _viewSoundRecordingsView + "\n"
                  + " Found:\n" + _existingSoundRecordingsView);
        }
        // The same text comparison for the grouped view.
        final ViewInfo _viewSoundLibraryView = new ViewInfo("soundLibraryView", "CREATE VIEW `soundLibraryView` AS select recordingId, uri, dateRecorded, dateCreated, name, locationName, latitude, longitude, durationMillis, soundIdModelVersion, spectrogram, filteredByFrequency, locationNameAscii, isRenamed, isSaved, localFormattedDate, group_concat(distinct(speciesCode)) as speciesCodes, group_concat(distinct(commonName)) as commonNames, group_concat(distinct(commonNameAscii)) as commonNamesAscii, group_concat(distinct(scientificName)) as scientificNames, group_concat(code) as taxonCodes, group_concat(distinct(speciesCode || ':' || detectionCount)) as detectionCounts, count(distinct(speciesCode)) as resultCount from soundRecordingsView group by recordingId");
        final ViewInfo _existingSoundLibraryView = ViewInfo.read(db, "soundLibraryView");
        if (!_viewSoundLibraryView.equals(_existingSoundLibraryView)) {
          return new RoomOpenHelper.ValidationResult(false, "soundLibraryView(com.labs.merlinbirdid.persistence.room.model.SoundRecordingData).\n"
                  + " Expected:\n" + _viewSoundLibraryView + "\n"
                  + " Found:\n" + _existingSoundLibraryView);
        }
        // Reached only when every table and both views matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty: nothing runs after migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c6a11e104ddc09d1108fc1807b9cd978", "c6a11e104ddc09d1108fc1807b9cd978");
    // The file name comes from the configuration; SupportSQLiteOpenHelper treats a null name as an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder's factory creates the helper, so this callback works with whichever SQLite
    // implementation the builder chose.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells the tracker which tables to watch and which tables feed each view.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text tables, so no shadow-table mapping.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Maps each view to the tables it reads, so a write to any of them is reported to observers of
    // the view. Both views read the same five tables, soundLibraryView through
    // soundRecordingsView.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
    HashSet<String> _tableNames = new HashSet<String>(5);
    _tableNames.add("soundRecording");
    _tableNames.add("soundIdResult");
    _tableNames.add("localizedTaxon");
    _tableNames.add("taxon");
    _tableNames.add("taxonCode");
    // Keys are the view names in lower case.
    _viewTables.put("soundrecordingsview", _tableNames);
    // A fresh set for the second view, so the two map entries do not share one set object.
    _tableNames = new HashSet<String>(5);
    _tableNames.add("soundRecording");
    _tableNames.add("soundIdResult");
    _tableNames.add("localizedTaxon");
    _tableNames.add("taxon");
    _tableNames.add("taxonCode");
    _viewTables.put("soundlibraryview", _tableNames);
    // The table list matches the tables created in createAllTables; a table left out here would
    // never notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location","frequency","pack","speciesPack","packText","packPartner","group","groupName","taxon","taxonCode","localizedTaxon","lifelist","soundRecording","soundIdResult","installed_taxonomy_version","birdOfTheDayHistory","species_packs","species_pack_downloads","species_manifest_metadata","species_manifest","id_text_metadata","id_text","top_likely_species","batch_download","batch_lite_to_download","batch_extended_to_download","batch_lite_complete","batch_extended_complete","soundIdNugget","nuggets","nugget_manifest","nugget_downloads","nugget_history");
  }

  // Empties every table without dropping it, then tries to shrink the file.
  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, since the deletes, checkpoint and VACUUM below can take
    // long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run in one transaction, so they commit together or not at all.
      super.beginTransaction();
      // Defers foreign-key checks to commit, so the order of the deletes cannot fail midway;
      // cascades still run at once, so deleting location already empties frequency before its own
      // DELETE.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `location`");
      _db.execSQL("DELETE FROM `frequency`");
      _db.execSQL("DELETE FROM `pack`");
      _db.execSQL("DELETE FROM `speciesPack`");
      _db.execSQL("DELETE FROM `packText`");
      _db.execSQL("DELETE FROM `packPartner`");
      _db.execSQL("DELETE FROM `group`");
      _db.execSQL("DELETE FROM `groupName`");
      _db.execSQL("DELETE FROM `taxon`");
      _db.execSQL("DELETE FROM `taxonCode`");
      _db.execSQL("DELETE FROM `localizedTaxon`");
      _db.execSQL("DELETE FROM `lifelist`");
      _db.execSQL("DELETE FROM `soundRecording`");
      _db.execSQL("DELETE FROM `soundIdResult`");
      _db.execSQL("DELETE FROM `installed_taxonomy_version`");
      _db.execSQL("DELETE FROM `birdOfTheDayHistory`");
      _db.execSQL("DELETE FROM `species_packs`");
      _db.execSQL("DELETE FROM `species_pack_downloads`");
      _db.execSQL("DELETE FROM `species_manifest_metadata`");
      _db.execSQL("DELETE FROM `species_manifest`");
      _db.execSQL("DELETE FROM `id_text_metadata`");
      _db.execSQL("DELETE FROM `id_text`");
      _db.execSQL("DELETE FROM `top_likely_species`");
      _db.execSQL("DELETE FROM `batch_download`");
      _db.execSQL("DELETE FROM `batch_lite_to_download`");
      _db.execSQL("DELETE FROM `batch_extended_to_download`");
      _db.execSQL("DELETE FROM `batch_lite_complete`");
      _db.execSQL("DELETE FROM `batch_extended_complete`");
      _db.execSQL("DELETE FROM `soundIdNugget`");
      _db.execSQL("DELETE FROM `nuggets`");
      _db.execSQL("DELETE FROM `nugget_manifest`");
      _db.execSQL("DELETE FROM `nugget_downloads`");
      _db.execSQL("DELETE FROM `nugget_history`");
      // Reached only if every DELETE succeeded; an exception skips it and endTransaction rolls the
      // deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file before VACUUM; the cursor
      // the query returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When clearAllTables is called inside an outer
      // transaction, the connection is still in one here and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation lists, so the base class
  // can match them with converters supplied to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FrequencyDao.class, FrequencyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PackDao.class, PackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaxonomyDao.class, TaxonomyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExploreBirdsDao.class, ExploreBirdsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchDao.class, SearchDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LifelistDao.class, LifelistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SoundLibraryDao.class, SoundLibraryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExploreBirdsSearchDao.class, ExploreBirdsSearchDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BirdOfTheDayHistoryDao.class, BirdOfTheDayHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpeciesPacksDao.class, SpeciesPacksDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpeciesPackDownloadsDao.class, SpeciesPackDownloadsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpeciesManifestDao.class, SpeciesManifestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IdTextMetadataDao.class, IdTextMetadataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TopLikelySpeciesDao.class, TopLikelySpeciesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BatchDownloadsDao.class, BatchDownloadsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentMigrationDao.class, ContentMigrationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NuggetDao.class, NuggetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NuggetManifestDao.class, NuggetManifestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NuggetDownloadsDao.class, NuggetDownloadsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NuggetHistoryDao.class, NuggetHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty: none of the automatic migrations listed below needs a spec class.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The spec map argument is not read, which fits the empty spec set above.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // The steps from 24 to 41 that have a generated migration come from here. Opening a file at
    // any other older version needs a matching migration registered on the builder.
    final List<Migration> _autoMigrations = Arrays.asList(new MerlinRoomDatabase_AutoMigration_24_25_Impl(),
        new MerlinRoomDatabase_AutoMigration_25_26_Impl(),
        new MerlinRoomDatabase_AutoMigration_27_28_Impl(),
        new MerlinRoomDatabase_AutoMigration_29_30_Impl(),
        new MerlinRoomDatabase_AutoMigration_30_31_Impl(),
        new MerlinRoomDatabase_AutoMigration_31_32_Impl(),
        new MerlinRoomDatabase_AutoMigration_32_33_Impl(),
        new MerlinRoomDatabase_AutoMigration_33_34_Impl(),
        new MerlinRoomDatabase_AutoMigration_34_35_Impl(),
        new MerlinRoomDatabase_AutoMigration_35_36_Impl(),
        new MerlinRoomDatabase_AutoMigration_36_37_Impl(),
        new MerlinRoomDatabase_AutoMigration_37_38_Impl(),
        new MerlinRoomDatabase_AutoMigration_38_39_Impl(),
        new MerlinRoomDatabase_AutoMigration_39_40_Impl(),
        new MerlinRoomDatabase_AutoMigration_40_41_Impl());
    // Fifteen steps: 24 to 26, 27 to 28 and 29 to 41; there is no step here for 26 to 27, 28 to 29
    // or 41 to 42.
    return _autoMigrations;
  }

  // Double-checked lazy creation. The unlocked read returns the cached DAO on every call after the
  // first; only first callers take the lock, and the second null check inside it means concurrent
  // first calls build one LocationDao_Impl that every later call shares. All getters lock the same
  // database object, so first calls of different getters wait for one another briefly.
  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  // Same once-only creation as locationDao; the cached FrequencyDao_Impl is bound to this
  // database.
  @Override
  public FrequencyDao frequencyDao() {
    if (_frequencyDao != null) {
      return _frequencyDao;
    } else {
      synchronized(this) {
        if(_frequencyDao == null) {
          _frequencyDao = new FrequencyDao_Impl(this);
        }
        return _frequencyDao;
      }
    }
  }

  // Builds PackDao_Impl on first call under the shared lock and returns the cached one after.
  @Override
  public PackDao packDao() {
    if (_packDao != null) {
      return _packDao;
    } else {
      synchronized(this) {
        if(_packDao == null) {
          _packDao = new PackDao_Impl(this);
        }
        return _packDao;
      }
    }
  }

  // Lazy, once-only GroupDao_Impl, cached in its volatile field.
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // Same pattern; concurrent first calls still yield one TaxonomyDao_Impl.
  @Override
  public TaxonomyDao taxonomyDao() {
    if (_taxonomyDao != null) {
      return _taxonomyDao;
    } else {
      synchronized(this) {
        if(_taxonomyDao == null) {
          _taxonomyDao = new TaxonomyDao_Impl(this);
        }
        return _taxonomyDao;
      }
    }
  }

  // Returns the cached ExploreBirdsDao_Impl, building it under the lock the first time.
  @Override
  public ExploreBirdsDao exploreBirdsDao() {
    if (_exploreBirdsDao != null) {
      return _exploreBirdsDao;
    } else {
      synchronized(this) {
        if(_exploreBirdsDao == null) {
          _exploreBirdsDao = new ExploreBirdsDao_Impl(this);
        }
        return _exploreBirdsDao;
      }
    }
  }

  // Lazy SearchDao_Impl, created once per database instance.
  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }

  // Same double-checked creation for LifelistDao_Impl.
  @Override
  public LifelistDao lifelistDao() {
    if (_lifelistDao != null) {
      return _lifelistDao;
    } else {
      synchronized(this) {
        if(_lifelistDao == null) {
          _lifelistDao = new LifelistDao_Impl(this);
        }
        return _lifelistDao;
      }
    }
  }

  // Builds SoundLibraryDao_Impl on first use and shares it afterwards.
  @Override
  public SoundLibraryDao soundLibraryDao() {
    if (_soundLibraryDao != null) {
      return _soundLibraryDao;
    } else {
      synchronized(this) {
        if(_soundLibraryDao == null) {
          _soundLibraryDao = new SoundLibraryDao_Impl(this);
        }
        return _soundLibraryDao;
      }
    }
  }

  // Lazy, once-only ExploreBirdsSearchDao_Impl.
  @Override
  public ExploreBirdsSearchDao exploreBirdsSearchDao() {
    if (_exploreBirdsSearchDao != null) {
      return _exploreBirdsSearchDao;
    } else {
      synchronized(this) {
        if(_exploreBirdsSearchDao == null) {
          _exploreBirdsSearchDao = new ExploreBirdsSearchDao_Impl(this);
        }
        return _exploreBirdsSearchDao;
      }
    }
  }

  // Same pattern for BirdOfTheDayHistoryDao_Impl.
  @Override
  public BirdOfTheDayHistoryDao birdOfTheDayHistoryDao() {
    if (_birdOfTheDayHistoryDao != null) {
      return _birdOfTheDayHistoryDao;
    } else {
      synchronized(this) {
        if(_birdOfTheDayHistoryDao == null) {
          _birdOfTheDayHistoryDao = new BirdOfTheDayHistoryDao_Impl(this);
        }
        return _birdOfTheDayHistoryDao;
      }
    }
  }

  // Lazy SpeciesPacksDao_Impl, one instance per database.
  @Override
  public SpeciesPacksDao speciesPacksDao() {
    if (_speciesPacksDao != null) {
      return _speciesPacksDao;
    } else {
      synchronized(this) {
        if(_speciesPacksDao == null) {
          _speciesPacksDao = new SpeciesPacksDao_Impl(this);
        }
        return _speciesPacksDao;
      }
    }
  }

  // Builds SpeciesPackDownloadsDao_Impl once under the shared lock.
  @Override
  public SpeciesPackDownloadsDao speciesPackDownloadsDao() {
    if (_speciesPackDownloadsDao != null) {
      return _speciesPackDownloadsDao;
    } else {
      synchronized(this) {
        if(_speciesPackDownloadsDao == null) {
          _speciesPackDownloadsDao = new SpeciesPackDownloadsDao_Impl(this);
        }
        return _speciesPackDownloadsDao;
      }
    }
  }

  // Same once-only creation for SpeciesManifestDao_Impl.
  @Override
  public SpeciesManifestDao speciesManifestDao() {
    if (_speciesManifestDao != null) {
      return _speciesManifestDao;
    } else {
      synchronized(this) {
        if(_speciesManifestDao == null) {
          _speciesManifestDao = new SpeciesManifestDao_Impl(this);
        }
        return _speciesManifestDao;
      }
    }
  }

  // Lazy IdTextMetadataDao_Impl, cached after the first call.
  @Override
  public IdTextMetadataDao idTextMetadataDao() {
    if (_idTextMetadataDao != null) {
      return _idTextMetadataDao;
    } else {
      synchronized(this) {
        if(_idTextMetadataDao == null) {
          _idTextMetadataDao = new IdTextMetadataDao_Impl(this);
        }
        return _idTextMetadataDao;
      }
    }
  }

  // Same pattern for TopLikelySpeciesDao_Impl.
  @Override
  public TopLikelySpeciesDao topLikelySpeciesDao() {
    if (_topLikelySpeciesDao != null) {
      return _topLikelySpeciesDao;
    } else {
      synchronized(this) {
        if(_topLikelySpeciesDao == null) {
          _topLikelySpeciesDao = new TopLikelySpeciesDao_Impl(this);
        }
        return _topLikelySpeciesDao;
      }
    }
  }

  // Builds BatchDownloadsDao_Impl once and returns the cached instance after.
  @Override
  public BatchDownloadsDao batchDownloadsDao() {
    if (_batchDownloadsDao != null) {
      return _batchDownloadsDao;
    } else {
      synchronized(this) {
        if(_batchDownloadsDao == null) {
          _batchDownloadsDao = new BatchDownloadsDao_Impl(this);
        }
        return _batchDownloadsDao;
      }
    }
  }

  // Lazy ContentMigrationDao_Impl, created on first use.
  @Override
  public ContentMigrationDao contentMigrationDao() {
    if (_contentMigrationDao != null) {
      return _contentMigrationDao;
    } else {
      synchronized(this) {
        if(_contentMigrationDao == null) {
          _contentMigrationDao = new ContentMigrationDao_Impl(this);
        }
        return _contentMigrationDao;
      }
    }
  }

  // Same double-checked creation for NuggetDao_Impl.
  @Override
  public NuggetDao nuggetDao() {
    if (_nuggetDao != null) {
      return _nuggetDao;
    } else {
      synchronized(this) {
        if(_nuggetDao == null) {
          _nuggetDao = new NuggetDao_Impl(this);
        }
        return _nuggetDao;
      }
    }
  }

  // Lazy, once-only NuggetManifestDao_Impl.
  @Override
  public NuggetManifestDao nuggetManifestDao() {
    if (_nuggetManifestDao != null) {
      return _nuggetManifestDao;
    } else {
      synchronized(this) {
        if(_nuggetManifestDao == null) {
          _nuggetManifestDao = new NuggetManifestDao_Impl(this);
        }
        return _nuggetManifestDao;
      }
    }
  }

  // Builds NuggetDownloadsDao_Impl on first call and shares it.
  @Override
  public NuggetDownloadsDao nuggetDownloadsDao() {
    if (_nuggetDownloadsDao != null) {
      return _nuggetDownloadsDao;
    } else {
      synchronized(this) {
        if(_nuggetDownloadsDao == null) {
          _nuggetDownloadsDao = new NuggetDownloadsDao_Impl(this);
        }
        return _nuggetDownloadsDao;
      }
    }
  }

  // Same pattern for NuggetHistoryDao_Impl, the last of the cached DAOs.
  @Override
  public NuggetHistoryDao nuggetHistoryDao() {
    if (_nuggetHistoryDao != null) {
      return _nuggetHistoryDao;
    } else {
      synchronized(this) {
        if(_nuggetHistoryDao == null) {
          _nuggetHistoryDao = new NuggetHistoryDao_Impl(this);
        }
        return _nuggetHistoryDao;
      }
    }
  }
}
