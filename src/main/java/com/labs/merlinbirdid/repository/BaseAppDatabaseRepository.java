/*
 * Base for repositories that use the app's Room database: the constructor gets the database for
 * the application and keeps both for subclasses.
 */
package com.labs.merlinbirdid.repository;

import android.app.Application;

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase;

public abstract class BaseAppDatabaseRepository extends BaseRxRepository {

    protected MerlinRoomDatabase mDatabase;
    protected Application mApplication;

    protected BaseAppDatabaseRepository(final Application application) {
        mDatabase = MerlinRoomDatabase.getDatabase(application);
        mApplication = application;
    }
}
