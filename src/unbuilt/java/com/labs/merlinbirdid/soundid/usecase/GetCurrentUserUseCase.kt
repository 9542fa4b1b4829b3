/*
 * Exposes the current user from the auth layer as a Maybe.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.auth.UserData

import io.reactivex.Maybe

interface GetCurrentUserUseCase {
    fun getCurrentUser(): Maybe<UserData>
}
