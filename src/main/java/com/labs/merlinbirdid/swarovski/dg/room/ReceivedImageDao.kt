/*
 * Room DAO for receivedImages. Reads return raw Cursors that the content provider hands out
 * directly, and writes return Room's new row id or the number of changed rows.
 */
package com.labs.merlinbirdid.swarovski.dg.room

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ReceivedImageDao {

    /**
     * Returns an empty cursor when no row has isNew = 1, and at most one row otherwise.
     */
    @Query("SELECT * FROM receivedImages WHERE isNew = 1 ORDER BY dateTimeSaved DESC LIMIT 1;")
    fun findNewest(): Cursor

    // TODO why do we need to retrieve by id?
    @Query("SELECT * FROM receivedImages WHERE id = :id")
    fun findById(id: Long): Cursor

    @Insert
    fun insert(entity: ReceivedImageEntity): Long

    @Update
    fun update(entity: ReceivedImageEntity): Int

    @Query("SELECT * FROM receivedImages WHERE fileName = :fileName")
    fun findByFileName(fileName: String): Cursor

    @Query("UPDATE receivedImages SET isNew = 0 WHERE id = :id")
    fun setNotNew(id: Long): Int

}
