/*
 * Contract that turns an auth token into an asynchronous AuthResult.
 */
package com.labs.merlinbirdid.auth

import io.reactivex.Single

interface AuthenticateUseCase {

    fun authenticate(authToken : String): Single<AuthResult>
}
