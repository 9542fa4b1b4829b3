/*
 * Exposes one shared Media3 CacheDataSource.Factory for video playback reads.
 */
package edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache

import androidx.media3.datasource.cache.CacheDataSource

interface Media3CacheDataSourceFactoryProvider {
    val cacheDataSourceFactory: CacheDataSource.Factory
}
