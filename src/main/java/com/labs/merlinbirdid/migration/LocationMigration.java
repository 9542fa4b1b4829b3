/*
 * Reads the saved locations through BirdsDBHelper. Only when at least one exists does it clear the
 * old database data and pass the list to migrateAddressesToNewDatabase.
 */
package com.labs.merlinbirdid.migration;

import android.location.Address;

import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.BirdsDBHelper;

import java.util.List;

public class LocationMigration {
    private static final String TAG = "LocationMigration";

    public void migrateLocationTable() {
        BirdsDBHelper dbHelper = new BirdsDBHelper(BaseApplication.context);
        List<Address> addresses = dbHelper.getSavedLocations();

        // A null or empty list leaves the old data in place.
        if (addresses != null && !addresses.isEmpty()) {

            //clear old data
            dbHelper.clearOldDatabaseData();

            //now migrate
            migrateAddressesToNewDatabase(addresses);

        }
    }

    private void migrateAddressesToNewDatabase(List<Address> addresses) {
    }
}
