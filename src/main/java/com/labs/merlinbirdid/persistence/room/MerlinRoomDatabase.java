/*
 * Declares the app's Room database: the entity tables and two views it holds at schema version 42,
 * with Uri, Date and LocalDate type converters applied to all of them. Callers obtain one shared
 * instance from getDatabase, which builds it lazily under a lock, and then reach tables through
 * the abstract DAO accessors that Room implements. When an older file is opened, Room chains the
 * automatic steps in the annotation with the hand-written steps passed to the builder, matching
 * each step's start version to the previous step's end, until the file reaches 42.
 */
package com.labs.merlinbirdid.persistence.room;

import android.content.Context;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.converter.LocalDateConverter;
import com.labs.merlinbirdid.persistence.room.converter.UriConverter;
import com.labs.merlinbirdid.persistence.room.dao.BirdOfTheDayHistoryDao;
import com.labs.merlinbirdid.persistence.room.dao.BatchDownloadsDao;
import com.labs.merlinbirdid.persistence.room.dao.ContentMigrationDao;
import com.labs.merlinbirdid.persistence.room.dao.IdTextMetadataDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetDownloadsDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetHistoryDao;
import com.labs.merlinbirdid.persistence.room.dao.NuggetManifestDao;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesManifestDao;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPackDownloadsDao;
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPacksDao;
import com.labs.merlinbirdid.persistence.room.dao.TopLikelySpeciesDao;
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsDao;
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsSearchDao;
import com.labs.merlinbirdid.persistence.room.dao.FrequencyDao;
import com.labs.merlinbirdid.persistence.room.dao.GroupDao;
import com.labs.merlinbirdid.persistence.room.dao.LifelistDao;
import com.labs.merlinbirdid.persistence.room.dao.LocationDao;
import com.labs.merlinbirdid.persistence.room.dao.PackDao;
import com.labs.merlinbirdid.persistence.room.dao.SearchDao;
import com.labs.merlinbirdid.persistence.room.dao.SoundLibraryDao;
import com.labs.merlinbirdid.persistence.room.dao.TaxonomyDao;
import com.labs.merlinbirdid.persistence.room.migrations.EbirdCoreMigration;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_13_14;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_14_15;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_15_16;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_16_18;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_18_19;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_19_20;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_20_21;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_22_23;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_23_24;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_26_27;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_28_29;
import com.labs.merlinbirdid.persistence.room.migrations.Migration_41_42;
import com.labs.merlinbirdid.persistence.room.model.BirdOfTheDayHistoryModel;
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.persistence.room.model.GroupModel;
import com.labs.merlinbirdid.persistence.room.model.GroupNameModel;
import com.labs.merlinbirdid.persistence.room.model.InstalledTaxonomyVersionModel;
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel;
import com.labs.merlinbirdid.persistence.room.model.LocalizedTaxonModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel;
import com.labs.merlinbirdid.persistence.room.model.PackTextModel;
import com.labs.merlinbirdid.persistence.room.model.SoundIdResultModel;
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingData;
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingModel;
import com.labs.merlinbirdid.persistence.room.model.SoundRecordingsView;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel;
import com.labs.merlinbirdid.persistence.room.model.TaxonCodeModel;
import com.labs.merlinbirdid.persistence.room.model.TaxonModel;
import com.labs.merlinbirdid.persistence.room.model.BatchDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.BatchExtendedCompleteModel;
import com.labs.merlinbirdid.persistence.room.model.BatchExtendedToDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.BatchLiteCompleteModel;
import com.labs.merlinbirdid.persistence.room.model.BatchLiteToDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.IdTextMetadataModel;
import com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.NuggetHistoryModel;
import com.labs.merlinbirdid.persistence.room.model.NuggetManifestModel;
import com.labs.merlinbirdid.persistence.room.model.NuggetModel;
import com.labs.merlinbirdid.persistence.room.model.SoundIdNuggetModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestItemModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestMetadataModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel;
import com.labs.merlinbirdid.persistence.room.model.SpeciesPacksModel;
import com.labs.merlinbirdid.persistence.room.model.TopLikelySpeciesModel;

/**
 * Version 42 needs a migration path from every installed version. Most steps from 24 on come from
 * the auto migrations below, and the others from the list in getDatabase. Raising the version
 * needs another step and a new exported schema.
 */
@Database(
		entities = {
				TaxonModel.class,
				TaxonCodeModel.class,
				LocalizedTaxonModel.class,
				FrequencyModel.class,
				LocationModel.class,
				GroupModel.class,
				GroupNameModel.class,
				SoundRecordingModel.class,
				SoundIdResultModel.class,
				LifelistEntryModel.class,
				PackModel.class,
				SpeciesPackModel.class,
				PackTextModel.class,
				PackPartnerModel.class,
				InstalledTaxonomyVersionModel.class,
				BirdOfTheDayHistoryModel.class,
				SpeciesPacksModel.class,
				SpeciesPackDownloadModel.class,
				SpeciesManifestMetadataModel.class,
				SpeciesManifestItemModel.class,
				IdTextMetadataModel.class,
				TopLikelySpeciesModel.class,
				BatchDownloadModel.class,
				BatchLiteToDownloadModel.class,
				BatchExtendedToDownloadModel.class,
				BatchLiteCompleteModel.class,
				BatchExtendedCompleteModel.class,
				SoundIdNuggetModel.class,
				NuggetModel.class,
				NuggetManifestModel.class,
				NuggetDownloadModel.class,
				NuggetHistoryModel.class
		}, views = {SoundRecordingsView.class, SoundRecordingData.class}, version = 42, exportSchema = true, autoMigrations = {
		@AutoMigration(from = 24, to = 25),
		@AutoMigration(from = 25, to = 26),
		@AutoMigration(from = 27, to = 28),
		@AutoMigration(from = 29, to = 30),
		@AutoMigration(from = 30, to = 31),
		@AutoMigration(from = 31, to = 32),
		@AutoMigration(from = 32, to = 33),
		@AutoMigration(from = 33, to = 34),
		@AutoMigration(from = 34, to = 35),
		@AutoMigration(from = 35, to = 36),
		@AutoMigration(from = 36, to = 37),
		@AutoMigration(from = 37, to = 38),
		@AutoMigration(from = 38, to = 39),
		@AutoMigration(from = 39, to = 40),
		@AutoMigration(from = 40, to = 41)
})
@TypeConverters(value = {UriConverter.class, DateConverter.class, LocalDateConverter.class})
public abstract class MerlinRoomDatabase extends RoomDatabase {
	// Serves as both the on-device database file name and the asset path given to createFromAsset,
	// so the bundled asset must carry exactly this name.
	private static final String DB_NAME = "merlin_room";

	// Volatile so that a thread passing the unlocked null check sees a fully built database rather
	// than a partly published reference.
	private static volatile MerlinRoomDatabase INSTANCE;

	// Returns the shared database and builds it on the first call. Only the first call's context
	// is used: later calls return the stored instance and ignore their argument, and the migration
	// objects are created just once.
	public static MerlinRoomDatabase getDatabase(final Context context) {
		// This unlocked check is the fast path: once the instance exists, callers skip
		// synchronization entirely.
		if (INSTANCE == null) {
			synchronized (MerlinRoomDatabase.class) {
				// Checked again under the class lock because another thread may have built the
				// instance while this one waited. Without this check, two databases could be
				// opened on the same file.
				if (INSTANCE == null) {
					// Covers the versions that the annotation's automatic steps leave out. There
					// is no automatic step from 26 to 27, from 28 to 29, from 41 to 42, or below
					// 24, so a file at those versions can move on only through this list. For
					// example, a file at version 29 needs the automatic steps through 41 and then
					// a listed step from 41 to 42. No destructive fallback is set, so Room fails
					// when it opens a file with no path instead of wiping that file. Two of the
					// steps take the context passed to this call.
					Migration[] migrations = {new Migration_13_14(), new Migration_14_15(), new Migration_15_16(),
							new Migration_16_18(), new Migration_18_19(), new Migration_19_20(), new Migration_20_21(),
							new EbirdCoreMigration(context), new Migration_22_23(), new Migration_23_24(),
							new Migration_26_27(), new Migration_28_29(), new Migration_41_42(context)};

					// The application context keeps the singleton from holding an Activity.
					// Queries are allowed on the main thread. On first creation the database file
					// is copied from the asset of the same name, and migrations then bring it up
					// to 42.
					INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MerlinRoomDatabase.class,
							DB_NAME).allowMainThreadQueries().addMigrations(migrations).createFromAsset(DB_NAME)
							.build();
				}
			}
		}
		// Returns the same object for the life of the process, because nothing here ever resets
		// the field.
		return INSTANCE;
	}

	// Room's generated subclass implements this and every other abstract accessor below. Each DAO
	// runs its queries on this database, and because main-thread queries are allowed, callers are
	// not forced off the UI thread.
	public abstract TaxonomyDao taxonomyDao();

	public abstract FrequencyDao frequencyDao();

	public abstract LocationDao locationDao();

	public abstract GroupDao groupDao();

	public abstract SearchDao searchDao();

	public abstract SoundLibraryDao soundLibraryDao();

	public abstract LifelistDao lifelistDao();

	public abstract PackDao packDao();

	public abstract ExploreBirdsDao exploreBirdsDao();

	public abstract ExploreBirdsSearchDao exploreBirdsSearchDao();

	public abstract BirdOfTheDayHistoryDao birdOfTheDayHistoryDao();

	public abstract SpeciesPacksDao speciesPacksDao();

	public abstract SpeciesPackDownloadsDao speciesPackDownloadsDao();

	public abstract SpeciesManifestDao speciesManifestDao();

	public abstract IdTextMetadataDao idTextMetadataDao();

	public abstract TopLikelySpeciesDao topLikelySpeciesDao();

	public abstract BatchDownloadsDao batchDownloadsDao();

	public abstract ContentMigrationDao contentMigrationDao();

	public abstract NuggetDao nuggetDao();

	public abstract NuggetManifestDao nuggetManifestDao();

	public abstract NuggetDownloadsDao nuggetDownloadsDao();

	// A DAO added here compiles only if every table its queries name is in the entity or view
	// lists above, because Room checks each query against that schema at build time.
	public abstract NuggetHistoryDao nuggetHistoryDao();
}
