/*
 * Counts life list entries through the repository, either for a given username or for the current
 * user. For the current user it first resolves that user. Both paths subscribe on the io
 * scheduler.
 */
package edu.nornedor.birds.merlin.usecase.lifelist

import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.repository.LifelistRepository

import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetLifelistCountUseCaseImpl(
    private val repository: LifelistRepository,
    private val getCurrentUserUseCase: GetCurrentUserUseCase
) : GetLifelistCountUseCase {
    /**
     * With no current user a default UserData is used, and a null username is passed as an empty
     * string, so a count is still requested.
     */
    override fun getLifelistCount(): Single<Int> =
        getCurrentUserUseCase.getCurrentUser().switchIfEmpty(
            Single.just(UserData())
        )
            .flatMap { getLifelistCount(it.username ?: "") }
            .subscribeOn(Schedulers.io())

    /**
     * Repository errors reach the subscriber unchanged.
     */
    override fun getLifelistCount(username: String): Single<Int> =
        repository.rxGetLifelistCount(username).subscribeOn(Schedulers.io())
}
