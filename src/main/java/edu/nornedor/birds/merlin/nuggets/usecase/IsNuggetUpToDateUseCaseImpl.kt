package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.persistence.room.model.NuggetModel
import edu.nornedor.birds.merlin.nuggets.manifest.data.NuggetManifestItemVO
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.repository.NuggetRecordRepository
import io.reactivex.Single
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

class IsNuggetUpToDateUseCaseImpl(
    private val nuggetManifestRepository: NuggetManifestRepository,
    private val nuggetRecordRepository: NuggetRecordRepository,
) : IsNuggetUpToDateUseCase {
    override fun isNuggetUpToDate(nuggetId: String): Single<Boolean> {
        // With no local record the Maybe completes empty, and toSingle(false) then reports not up
        // to date.
        return rxMaybe {
            nuggetRecordRepository.getByNuggetId(nuggetId)
        }.flatMapSingleElement { nugget ->
            rxSingle {
                val manifestItem = nuggetManifestRepository.getByNuggetId(nugget.nuggetId)
                if (manifestItem != null) {
                    Timber.v("isUpToDate(): $manifestItem")
                    // A matching md5 decides at once; otherwise the remote edit date must be
                    // before installation.
                    isSameMd5(nugget, manifestItem) || isNotObsolete(nugget, manifestItem)
                } else false // no manifest item available
            }
        }.toSingle(false)
    }

    @Suppress("KDocUnresolvedReference")
    /** Nugget is outdated if metadata differs. */
    private fun isSameMd5(localNugget: NuggetModel, remoteNugget: NuggetManifestItemVO) =
        localNugget.md5 == remoteNugget.md5

    @Suppress("KDocUnresolvedReference")
    /**
     * Nugget is outdated if the remote nugget was edited after last installation on this device.
     *
     * This is not sufficient to mark a nugget as outdated. It should be used only when [isSameMd5]
     * is inconclusive.
     *
     * The local DT is [NuggetModel.installDateTime]. Unparsable dates count as not obsolete.
     */
    private fun isNotObsolete(
        localNugget: NuggetModel,
        remoteNugget: NuggetManifestItemVO,
    ): Boolean {
        return try {
            // The remote date carries an offset; it is shifted to the device zone so it can be
            // compared with the zone-less install time.
            val dtRemote =
                OffsetDateTime.parse(remoteNugget.lastEditedDate)
                    .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
            val dtLocal = localNugget.installDateTime
            // isBefore is strict, so equal times count as obsolete: edited 10:00 and installed
            // 10:00 gives false.
            dtRemote.isBefore(dtLocal)
                .also { isNotObsolete ->
                    Timber.v("isNotObsolete(): " +
                            "${localNugget.nuggetId} " +
                            "$isNotObsolete -> " +
                            "lastEditedDt={${remoteNugget.lastEditedDate}, " +
                            "dtInstalled=${localNugget.installDateTime}")
                }
        } catch (ex: Exception) {
            Timber.v(
                "isNotObsolete(): " +
                        "${localNugget.nuggetId} " +
                        "${remoteNugget.lastEditedDate} => $ex")
            true
        }
    }
}
