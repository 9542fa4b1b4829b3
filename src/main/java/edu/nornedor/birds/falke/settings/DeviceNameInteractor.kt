/*
 * Declares reading and writing the device name as reactive operations.
 */
package edu.nornedor.birds.falke.settings

import io.reactivex.Completable
import io.reactivex.Single

interface DeviceNameInteractor {

    fun getDeviceName(): Single<String>

    fun setDeviceName(name: String): Completable

}
