/*
 * Declares storage for nugget records, each keyed by nugget id and saved with an MD5 value. It
 * also reports whether a nugget is installed, either as a coroutine Flow or as an RxJava
 * Observable.
 */
package edu.nornedor.birds.merlin.nuggets.repository

import com.labs.merlinbirdid.persistence.room.model.NuggetModel

import io.reactivex.Observable

import kotlinx.coroutines.flow.Flow

interface NuggetRecordRepository {
    suspend fun getAll(): List<NuggetModel>

    suspend fun getByNuggetId(nuggetId: String): NuggetModel?

    suspend fun getAllNuggetIds(): List<String>

    suspend fun getAllNuggetS3Keys(): List<String>

    suspend fun save(nuggetId: String, md5: String)

    suspend fun delete(nuggetId: String)

    suspend fun observeInstalled(nuggetId: String): Flow<Boolean>

    fun rxObserveInstalled(nuggetId: String): Observable<Boolean>
}
