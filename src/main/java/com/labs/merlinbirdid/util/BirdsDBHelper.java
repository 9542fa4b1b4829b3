/*
 * Opens a SQLite database named birdsdb only to read saved locations and to empty its tables.
 * onCreate and onUpgrade create and change nothing, so the tables exist only if the database file
 * already holds them. Each method opens the database itself and closes it in a finally block, and
 * errors are logged rather than thrown.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class BirdsDBHelper extends SQLiteOpenHelper {

    @SuppressWarnings("unused")
    private static final String TAG = "BirdsDBHelper";

    private static final String DB_NAME = "birdsdb";
    private static final String PLUMAGES_TABLE_NAME = "plumages";
    private static final String PLUMAGE_DESC_TABLE = "plumage_desc";
    private static final String BIRD_TABLE_NAME = "birds";
    private static final String BIRD_ID = "id";
    private static final String SAVED_LOCATIONS = "locations";
    private static final String LOCALITY = "locality";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String GROUPS_TABLE = "groups";

    private static final int DB_VERSION = 6;

    public BirdsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        Timber.d("BirdsDBHelper()");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.d("onCreate() - do nothing");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("onUpgrade() - do nothing");
    }

    public void clearOldDatabaseData() {
        Timber.d("clearOldDatabaseData()");

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            // Tables are emptied one at a time, so a missing table only skips itself and the
            // others are still cleared.
            final String[] tables = {SAVED_LOCATIONS, BIRD_TABLE_NAME, PLUMAGES_TABLE_NAME, PLUMAGE_DESC_TABLE, GROUPS_TABLE};

            for (String table : tables) {
                try {
                    db.execSQL("DELETE FROM " + table);
                } catch (Exception e) {
                    Timber.i("clearOldDatabaseData(): safely igoring exception: %s", e);
                }
            }
        } catch (Exception e) {
            Timber.i("clearOldDatabaseData(): safely igoring exception: %s", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public List<Address> getSavedLocations() {
        List<Address> locations = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            final String[] sLocationsColumn = {BIRD_ID, LOCALITY, LATITUDE, LONGITUDE};
            cursor = db.query(SAVED_LOCATIONS, sLocationsColumn, null, null,
                    null, null, null);
            // On an empty result, isAfterLast is true right after moveToFirst, so the loop runs
            // zero times.
            cursor.moveToFirst();
            Timber.d("getting locations");
            while (!cursor.isAfterLast()) {
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, cursor.getString(1));
                address.setLatitude(Double.parseDouble(cursor.getString(2)));
                address.setLongitude(Double.parseDouble(cursor.getString(3)));
                locations.add(address);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Timber.i("Safely igoring exception: %s", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return locations;
    }
}
