/*
 * Opens the older EBird.db database through a version 33 SQLiteOpenHelper whose onCreate and
 * onUpgrade do nothing, only to read its active taxonomy version.
 */
package com.labs.merlinbirdid.persistence.room.migrations

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class LegacyEbirdCoreDbHelper(context: Context) : SQLiteOpenHelper(context, "EBird.db", null, 33) {
    /**
     * Returns the highest version among active Taxonomy rows. A query error, a null cursor or no
     * active row gives an empty string.
     */
    val activeTaxonomyVersion: String
        get() {
            try {
                readableDatabase.rawQuery("select version from Taxonomy where active = 1 order by version desc", null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
