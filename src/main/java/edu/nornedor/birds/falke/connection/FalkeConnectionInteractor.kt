/*
 * Connection control: connect and disconnect complete or error, while getConnStatus streams status
 * updates.
 */
package edu.nornedor.birds.falke.connection

import io.reactivex.Completable
import io.reactivex.Observable

interface FalkeConnectionInteractor {
    fun getConnStatus(): Observable<FalkeConnectionStatus>

    fun connect(): Completable

    fun disconnect(): Completable
}
