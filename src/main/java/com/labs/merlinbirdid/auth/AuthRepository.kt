/*
 * Stores the signed-in user's name and token in private preferences and checks a token against the
 * personal locations web service. authenticate stores nothing; callers save or clear the user, and
 * a separate flag marks account manager migration as done.
 */
package com.labs.merlinbirdid.auth

import android.content.Context

import androidx.core.content.edit

import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider

import edu.nornedor.birds.ebird.api.locations.PersonalLocationsWebService

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class AuthRepository(context: Context) {

    private val personalLocationsWebService : PersonalLocationsWebService by lazy {
        RetrofitProvider.retrofit.create(PersonalLocationsWebService::class.java)
    }

    private val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * A user exists only when the username key is present; a missing token then reads as an empty
     * string.
     */
    fun getCurrentUser(): UserData? {
        return if(prefs.contains(USERNAME)) UserData(
            prefs.getString(USERNAME, ""),
            prefs.getString(AUTHTOKEN, "")) else null
    }

    fun saveCurrentUser(user: UserData) {
        Timber.v("saveCurrentUser(): ${user.username}")
        // commit = true writes synchronously, before the call returns.
        prefs.edit(commit = true) {
            putString(USERNAME, user.username)
            putString(AUTHTOKEN, user.authToken)
        }
    }

    fun clearCurrentUser() {
        prefs.edit(commit = true) {
            remove(USERNAME)
            remove(AUTHTOKEN)
        }
    }

    fun setMigratedFromAccountManager() {
        // Uses the default asynchronous apply, unlike the user writes above.
        prefs.edit() { putBoolean(MIGRATED_FROM_ANDROID_ACCOUNTS, true) }
    }

    fun shouldMigrateFromAccountManager() =
         !prefs.getBoolean(MIGRATED_FROM_ANDROID_ACCOUNTS, false)

    /**
     * Sends the token as a Basic header; a successful response with a body gives Success, other
     * responses AuthRejected, and any thrown error NetworkError, so the Single never errors.
     */
    fun authenticate(authToken: String): Single<AuthResult> {
        return personalLocationsWebService.getPersonalLocations("Basic $authToken")
            .doOnSuccess { response ->
                Timber.v("authenticate(): $response")
            }
            .map { response ->
                if (response.isSuccessful && response.body() != null) {
                    AuthResult.Success
                } else {
                    AuthResult.AuthRejected
                }
            }.onErrorReturnItem(AuthResult.NetworkError)
            .subscribeOn(Schedulers.io())
    }

    companion object {
        const val FILE = "auth_prefs"
        const val USERNAME = "username"
        const val AUTHTOKEN = "authToken"
        const val MIGRATED_FROM_ANDROID_ACCOUNTS = "migrated"
    }
}
