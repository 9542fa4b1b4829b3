/*
 * Wraps AuthManager's current user in a Maybe. AuthManager is created on the first call and reused
 * afterwards.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context

import com.labs.merlinbirdid.auth.AuthManager
import com.labs.merlinbirdid.auth.UserData

import io.reactivex.Maybe

class GetCurrentUserUseCaseImpl(context: Context) : GetCurrentUserUseCase {
    private val authManager by lazy {
        AuthManager(context)
    }

    override fun getCurrentUser(): Maybe<UserData> {
        // The lookup runs when this method is called, not on subscribe; a null user gives an empty
        // Maybe.
        return authManager.getCurrentUser()?.let {
            Maybe.just(it)
        } ?: run {
            Maybe.empty()
        }
    }
}
