/*
 * Exposes the signed-in user as a Maybe that may complete empty.
 */
package edu.nornedor.birds.merlin.usecase.user

import com.labs.merlinbirdid.auth.UserData

import io.reactivex.Maybe

interface GetCurrentUserUseCase {
  fun getCurrentUser(): Maybe<UserData>
}
