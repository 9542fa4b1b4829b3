/*
 * Keeps species pack download records in the Room database through its DAO and wraps each call in
 * an Rx type subscribed on the io scheduler. addDownload builds a model from the pack type and
 * returns the id that save gives back.
 */
package edu.nornedor.birds.merlin.content.species_packs.download.repository

import android.content.Context
import android.net.Uri

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPackDownloadsDao
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel

import edu.nornedor.birds.merlin.content.data.SpeciesPackType

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SpeciesPackDownloadsRepositoryImpl(
    private val context: Context
) : SpeciesPackDownloadsRepository {

  /**
   * Opened on first access and kept for the life of this repository.
   */
  private val speciesPackDownloadsDao: SpeciesPackDownloadsDao by lazy { MerlinRoomDatabase.getDatabase(context).speciesPackDownloadsDao() }

  override fun getDownload(id: Long): Maybe<SpeciesPackDownloadModel> {
    // getById is invoked when this method is called, so only the subscription moves to the io
    // scheduler.
    return speciesPackDownloadsDao.getById(id)
        .subscribeOn(Schedulers.io())
  }

  override fun getDownloads(speciesCode: String): Single<List<SpeciesPackDownloadModel>> {
    return speciesPackDownloadsDao.getBySpeciesCode(speciesCode)
        .subscribeOn(Schedulers.io())
  }

  override fun addDownload(
      speciesCode: String,
      packType: SpeciesPackType,
      localUri: Uri,
      md5: String?
  ): Single<Long> {
    return Single.fromCallable {
      // Lite gives isLitePack true and isExtendedPack false, and Extended gives the reverse.
      val model =
          SpeciesPackDownloadModel(
              speciesCode = speciesCode,
              isLitePack = packType is SpeciesPackType.Lite,
              isExtendedPack = packType is SpeciesPackType.Extended,
              localUri = localUri,
              md5 = md5
          )
      // save runs only when the Single is subscribed, and its Long result becomes the emitted id.
      speciesPackDownloadsDao.save(model)
    }.subscribeOn(Schedulers.io())
  }

  override fun removeDownload(downloadId: Long): Completable {
    return Completable.fromAction { speciesPackDownloadsDao.delete(downloadId) }
        .subscribeOn(Schedulers.io())
  }
}
