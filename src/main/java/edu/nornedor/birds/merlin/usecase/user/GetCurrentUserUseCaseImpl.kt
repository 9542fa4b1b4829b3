/*
 * Reports the current user from an AuthManager that is created lazily, emitting nothing when no
 * user is set.
 */
package edu.nornedor.birds.merlin.usecase.user

import android.content.Context

import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.auth.UserData

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class GetCurrentUserUseCaseImpl(
  context: Context
) : GetCurrentUserUseCase {
  private val authManager: AuthManager by lazy {
    AuthManager(context)
  }

  override fun getCurrentUser(): Maybe<UserData> {
    // This read happens eagerly on the caller's thread at call time, not on io; subscribeOn only
    // moves delivery.
    val currentUser = authManager.currentUser
    val result = if (currentUser == null) {
      Maybe.empty()
    } else {
      Maybe.just(currentUser)
    }
    return result.subscribeOn(Schedulers.io())
  }
}
