/*
 * Builds one disk-backed SimpleCache in a "nuggets" folder under the app cache directory, capped
 * at 100 MB with least-recently-used eviction. It wraps that cache in a CacheDataSource.Factory
 * that fetches misses over HTTP.
 */
package edu.nornedor.birds.merlin.nuggets.ui.videoplayer.cache

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@OptIn(UnstableApi::class)
class Media3CacheDataSourceFactoryProviderImpl(context: Context) : Media3CacheDataSourceFactoryProvider {
    private companion object {
        private const val MAX_BYTES_CACHE: Long = 100 * 1024 * 1024 // 100 MB to bytes
    }

    private val databaseProvider = StandaloneDatabaseProvider(context)

    private val downloadDirectory = File(context.cacheDir, "nuggets")

    /**
     * SimpleCache locks its folder, so a second instance on the same folder in one process throws.
     * Keep this provider to one instance.
     */
    private val cache = SimpleCache(
        downloadDirectory,
        LeastRecentlyUsedCacheEvictor(MAX_BYTES_CACHE),
        databaseProvider
    )

    /**
     * Reads hit the disk cache first and fall back to DefaultHttpDataSource.
     */
    override val cacheDataSourceFactory =
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
}
