package com.labs.merlinbirdid.util

import edu.nornedor.birds.merlin.usecase.user.GetCurrentUserUseCase
import io.reactivex.Maybe
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class AuthTokenHelper {
    private val getCurrentUserUseCase: GetCurrentUserUseCase by KoinJavaComponent.inject(GetCurrentUserUseCase::class.java)

    /**
     * Get access to the current users `authToken`.
     * This method builds a reactive chain based on the current users authToken, after transforming this data into a `String`.
     * This method will not emit any value(s) if the authToken is invalid
     */
    fun getAuthToken(): Maybe<String> {
        return getCurrentUserUseCase.getCurrentUser()
            .doOnEvent { data,
                         throwable ->
                Timber.v("getAuthToken(): $data - $throwable")
            }
            .filter { !it.authToken.isNullOrBlank() }
            .map { it.authToken ?: throw RuntimeException("User.authToken cannot be null!") }
    }
}
