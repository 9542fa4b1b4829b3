package com.labs.merlinbirdid.persistence.room

import android.content.Context

private val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }

/**
 * getDatabase keeps one instance per process (the app's start may already have opened it); tests
 * that use the database close it afterwards, so that each test starts from a new file.
 */
fun closeMerlinDatabase() {
    (instance.get(null) as MerlinRoomDatabase?)?.close()
    instance.set(null, null)
}

/**
 * A late background task of the test before may open the database again after that test closed it, in that
 * test's files: a test closes such an instance before it starts, and keeps the one its app's start opened.
 */
fun closeMerlinDatabaseOfAnEarlierTest(context: Context) {
    val open = instance.get(null) as MerlinRoomDatabase? ?: return
    if (open.openHelper.writableDatabase.path != context.getDatabasePath("merlin_room").path) closeMerlinDatabase()
}
