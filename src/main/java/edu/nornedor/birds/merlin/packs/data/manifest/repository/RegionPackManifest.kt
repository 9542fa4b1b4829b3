/*
 * Contract for loading region packs from the locally stored manifest once, or as a network-backed
 * stream of Resource-wrapped lists.
 */
package edu.nornedor.birds.merlin.packs.data.manifest.repository

import com.labs.merlinbirdid.core.util.Resource
import edu.nornedor.birds.merlin.packs.data.RegionPack
import io.reactivex.Observable
import io.reactivex.Single

interface RegionPackManifest {

    fun getLocalManifest(): Single<List<RegionPack>>

    fun getNetworkManifest(): Observable<Resource<List<RegionPack>>>

}
