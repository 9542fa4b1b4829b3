/*
 * Deprecated contract for starting and stopping media handling as Completables.
 */
package edu.nornedor.birds.falke.picture

import io.reactivex.Completable

@Deprecated("")
interface FalkeMediaInteractor {
    fun start(): Completable
    fun stop(): Completable
}
