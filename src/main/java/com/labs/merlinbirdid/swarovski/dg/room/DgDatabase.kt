/*
 * Room database holding the receivedImages table, with one instance for the whole process. invoke
 * returns the stored instance when it is set. Otherwise it locks LOCK and checks again, so only
 * one thread builds "dg.db".
 */
package com.labs.merlinbirdid.swarovski.dg.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [(ReceivedImageEntity::class)], version = 1, exportSchema = false)
abstract class DgDatabase : RoomDatabase() {

    companion object {

        operator fun invoke(context: Context) =
            instance ?: synchronized(LOCK) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        /**
         * Volatile lets the unlocked check in invoke see an instance that another thread has fully
         * published.
         */
        @Volatile
        private var instance: DgDatabase? = null

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context, DgDatabase::class.java, "dg.db")
                .build()

        private val LOCK = Any()

    }

    abstract fun receivedImageDao(): ReceivedImageDao

}
