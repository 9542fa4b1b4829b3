/*
 * Reports that patching is required when Room has no group row for one fixed species code. The
 * private repository runs the DAO query on the IO scheduler and logs the group id it finds.
 * invoke() suspends until that query finishes and treats an empty result as a missing group.
 */
package edu.nornedor.birds.merlin.startup.usecase

import android.content.Context
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.model.GroupModel
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.awaitSingleOrNull
import timber.log.Timber

internal class CheckPatchGroupsRequiredUseCaseImpl(context: Context) : CheckPatchGroupsRequiredUseCase {

    private companion object {
        @Deprecated("")
        const val SPECIES_CODE = "comloo"
    }

    private val groupRepository = GroupRepository(context)

    override suspend operator fun invoke(): Boolean {
        Timber.v("invoke()")
        // awaitSingleOrNull turns an empty Maybe into null, which makes this return true. Query
        // errors are thrown to the caller.
        val group = groupRepository.getGroup(SPECIES_CODE).awaitSingleOrNull()
        return group == null
    }

    /**
     * The repository is created with the use case, so it gets the database and DAO at
     * construction.
     */
    private class GroupRepository(context: Context) {
        private val dao = MerlinRoomDatabase.getDatabase(context).groupDao()

        fun getGroup(speciesCode: String): Maybe<GroupModel> {
            return dao.getBySpeciesCode(speciesCode)
                .subscribeOn(Schedulers.io())
                .doOnEvent { model, _ ->
                    Timber.v("getGroup(): ${model?.groupId}")
                }
        }
    }
}
