package com.labs.merlinbirdid.persistence.room

/**
 * getDatabase keeps one instance per process (the app's start may already have opened it); tests
 * that use the database close it afterwards, so that each test starts from a new file.
 */
fun closeMerlinDatabase() {
    val instance = MerlinRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (instance.get(null) as MerlinRoomDatabase?)?.close()
    instance.set(null, null)
}
