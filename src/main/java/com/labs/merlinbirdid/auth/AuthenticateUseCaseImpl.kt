/*
 * Implements AuthenticateUseCase by passing each token to an AuthRepository, which is built from
 * the context on the first call.
 */
package com.labs.merlinbirdid.auth

import android.content.Context
import io.reactivex.Single

class AuthenticateUseCaseImpl(context: Context) : AuthenticateUseCase {

    private val authRepository: AuthRepository by lazy { AuthRepository(context) }

    override fun authenticate(authToken: String): Single<AuthResult> =
            authRepository.authenticate(authToken)
}
