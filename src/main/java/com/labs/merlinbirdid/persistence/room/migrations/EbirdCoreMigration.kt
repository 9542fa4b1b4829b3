/*
 * Room migration from schema 21 to 22 that creates a table for the installed taxonomy version and
 * seeds it with the active version read from the older EBird.db database. The table creation runs
 * outside the try, so its failure aborts the migration. A failure while reading or inserting the
 * version is only logged, leaving the new table empty.
 */
package com.labs.merlinbirdid.persistence.room.migrations

import android.content.Context

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import timber.log.Timber

class EbirdCoreMigration(private val context: Context) : Migration(21, 22) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.d("migrate(): from $startVersion to $endVersion")

        database.execSQL("CREATE TABLE `installed_taxonomy_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT)")

        try {
            val legacyHelper = LegacyEbirdCoreDbHelper(context)
            val initialTaxonomyVersion: String = try {
                legacyHelper.activeTaxonomyVersion
            } finally {
                // Closes the legacy helper even if reading the version throws.
                legacyHelper.close()
            }
            val query = "INSERT INTO `installed_taxonomy_version` (version) VALUES (?)"
            Timber.v("migrate(): $query")

            database.execSQL(query, arrayOf<Any?>(initialTaxonomyVersion))
        } catch (e: Exception) {
            Timber.i(e, "migrate()")
        }
    }

}
