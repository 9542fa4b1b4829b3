/*
 * Maps region packs to and from Room tables through one lazily built PackDao. Reads assemble a
 * RegionPack from four queries by pack id: the pack row, per-locale texts, partners and species
 * codes. Writes split a pack back into those rows, pack row first. Every public operation
 * subscribes on the io scheduler.
 */
package edu.nornedor.birds.merlin.packs.data.repository

import android.content.Context
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.PackDao
import com.labs.merlinbirdid.persistence.room.model.PackModel
import com.labs.merlinbirdid.persistence.room.model.PackPartnerModel
import com.labs.merlinbirdid.persistence.room.model.PackTextModel
import com.labs.merlinbirdid.persistence.room.model.SpeciesPackModel
import edu.nornedor.birds.merlin.packs.data.RegionPack
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackDescription
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Optional

class RegionPackRepositoryImpl(private val context: Context) : RegionPackRepository {

	/**
	 * Built on first access, so the database is not opened until a repository method runs.
	 */
	private val packDao: PackDao by lazy { MerlinRoomDatabase.getDatabase(context).packDao() }

	/**
	 * Zip emits only when all four queries yield a value; if any of them completes empty, the
	 * whole Maybe completes empty, so a pack with no row yields nothing.
	 */
	override fun get(packId: String): Maybe<RegionPack> = Maybe.zip(
		getPack(packId),
		getDescriptor(packId),
		getPartners(packId),
		getSpecies(packId)
	)
	{ pack, descriptions, partners, species ->
		RegionPack(packId, pack.imgUrl, pack.isExtended, pack.isLegacy, descriptions, partners, species, dateAvailable = pack.dateAvailable)
	}.subscribeOn(Schedulers.io())

	override fun getAll(): Single<List<RegionPack>> {
		// Each id is resolved through get in turn. Concat keeps the id order, and ids whose get
		// completes empty are left out of the list rather than failing it.
		return packDao.getAllPackIds()
			.flatMap { packIds ->
				Maybe.concat(packIds.map { get(it) }).toList()
			}.subscribeOn(Schedulers.io())
	}

	/**
	 * combineLatest waits for one value from every source. The three Maybe-based streams emit at
	 * most once, so later emissions come only from the pack row stream, and an empty list there
	 * maps to Optional.empty.
	 */
	override fun observe(packId: String): Observable<Optional<RegionPack>> = Observable.combineLatest(
		packDao.observeByPackId(packId).toObservable(),
		getDescriptor(packId).toObservable(),
		getPartners(packId).toObservable(),
		getSpecies(packId).toObservable()
	) { packList, descriptions, partners, species ->
		packList.firstOrNull()?.let { pack ->
			Optional.of(
				RegionPack(
					packId,
					pack.imgUrl,
					pack.isExtended,
					pack.isLegacy,
					descriptions,
					partners,
					species,
					dateAvailable = pack.dateAvailable
				)
			)
		} ?: Optional.empty()
	}.subscribeOn(Schedulers.io())

	/**
	 * Looks up an existing row for the pack id so that its primary key can be carried over; -1
	 * stands for no row.
	 */
	override fun save(pack: RegionPack): Completable = packDao.getByPackIdRx(pack.packId)
		.map { it.id }
		.switchIfEmpty(Maybe.just(-1L))
		.flatMapCompletable {
			Completable.fromAction {
				val packModel = pack.toPackModel()
				// Only a found id is copied: an existing id of 7 makes the model carry id 7 into
				// insertPack, while -1 leaves the model's own id untouched.
				if (it > -1) packModel.id = it
				packDao.insertPack(packModel)
				// Child rows are written after the pack row, inside the same action.
				upsertRelatedTables(pack)
			}
		}
		.subscribeOn(Schedulers.io())

	private fun upsertRelatedTables(pack: RegionPack) {
		packDao.insertPackText(*pack.getPackTextModels().toTypedArray())
		packDao.insertPartners(*pack.getPackPartnerModels().toTypedArray())
		packDao.insertSpecies(*pack.getSpeciesPackModels().toTypedArray())
	}

	override fun remove(packId: String): Completable = Completable.fromAction {
		packDao.deletePack(packId)
	}.subscribeOn(Schedulers.io())

	private fun getPack(packId: String): Maybe<PackModel> = packDao
		.getByPackIdRx(packId).subscribeOn(Schedulers.io())

	private fun getPartners(packId: String): Maybe<List<RegionPackPartner>> = packDao
		.getPartnersRx(packId)
		.map { list ->
			list.map {
				RegionPackPartner(it.name, it.homePageUrl, it.logoUrl)
			}
		}.subscribeOn(Schedulers.io())

	private fun getDescriptor(packId: String): Maybe<Map<String, RegionPackDescription>> = packDao
		.getPackTextRx(packId)
		.map { textList ->
			textList.associate {
				// associate keeps the last entry when a locale repeats.
				it.locale to RegionPackDescription(
					it.name,
					it.description,
					it.longDescription,
					it.creditText,
					it.partnerRecognitionText
				)
			}
		}.subscribeOn(Schedulers.io())


	private fun getSpecies(packId: String): Maybe<List<String>> = packDao
		.getPackSpeciesRx(packId)
		.subscribeOn(Schedulers.io())

	private fun RegionPack.toPackModel(): PackModel = PackModel().apply {
		this.packId = this@toPackModel.packId
		// The install date is the moment of saving, and both sizes are reset to zero on every
		// save.
		this.dateInstalled = Date()
		this.size = 0L
		this.sizeUncompressed = 0L
		this.dateAvailable = this@toPackModel.dateAvailable
		this.imgUrl = this@toPackModel.imgUrl
		this.isLegacy = this@toPackModel.isLegacy
		this.isExtended = this@toPackModel.isExtended
	}

	// Mapper functions from RegionPack to the Room models

	private fun RegionPack.getPackTextModels(): List<PackTextModel> = descriptions
		.map { (locale, description) ->
			PackTextModel().apply {
				this.locale = locale
				this.description = description.description
				this.name = description.name
				this.creditText = description.creditText
				this.longDescription = description.longDescription
				this.partnerRecognitionText = description.partnerRecognitionText
				this.packId = this@getPackTextModels.packId
			}
		}

	private fun RegionPack.getPackPartnerModels(): List<PackPartnerModel> = partners
		.map {
			PackPartnerModel().apply {
				this.name = it.name
				this.logoUrl = it.logoURL
				this.homePageUrl = it.homePageURL
				this.packId = this@getPackPartnerModels.packId
			}
		}

	private fun RegionPack.getSpeciesPackModels(): List<SpeciesPackModel> = speciesCodes
		.map {
			SpeciesPackModel().apply {
				this.speciesCode = it
				this.packId = this@getSpeciesPackModels.packId
			}
		}
}
