/*
 * Downloads a region pack's image into app-private storage and returns a copy of the pack whose
 * imgUrl points at the local file. Each pack's file is named by its packId, so repeated calls for
 * the same pack write to the same file.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.core.content.Downloader

import edu.nornedor.birds.merlin.packs.data.RegionPack

import io.reactivex.Single

import java.io.File

import kotlin.io.resolve

import timber.log.Timber

internal class CacheRegionPackImageUseCaseImpl(
    private val context: Context,
    private val downloader: Downloader
) : CacheRegionPackImageUseCase {

    /**
     * Resolved and created once on first use; mkdirs is harmless if the directory already exists.
     */
    private val downloadDir by lazy {
        context.filesDir.resolve("region_pack_images").apply { mkdirs() }
    }

    override fun cache(regionPack: RegionPack): Single<RegionPack> {
        val cacheFile = downloadDir.resolve(regionPack.packId)
        val cacheUri = Uri.fromFile(cacheFile)

        Timber.v("caching $cacheUri")

        return downloader.download(regionPack.imgUrl, cacheFile)
            .ignoreElements()
            .andThen(Single.just(regionPack.copy(imgUrl = cacheUri.toString())))
    }
}
