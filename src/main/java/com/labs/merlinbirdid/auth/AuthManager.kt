/*
 * Keeps the signed-in user for the app. It turns a username and password into a UserData with an
 * encoded token and hands it to AuthRepository, which stores it, returns it, clears it on logout,
 * and tracks whether migration from the account manager is still needed. The getters read from the
 * repository on every access rather than caching.
 */
package com.labs.merlinbirdid.auth

import android.content.Context
import android.util.Base64

class AuthManager(val context: Context) {

    /**
     * Created on first use, so building an AuthManager touches no storage.
     */
    private val authRepo: AuthRepository by lazy {
        AuthRepository(context)
    }

    val currentUser: UserData?
        get() = authRepo.getCurrentUser()

    val shouldMigrateFromAccountManager: Boolean
        get() = authRepo.shouldMigrateFromAccountManager()

    // region Update current user

    fun updateCurrentUser(username: String, password: String): UserData {
        // Returns the same object it saved, so callers can use it without reading it back.
        return createUserData(username, password).also {
            updateCurrentUser(it)
        }
    }

    fun updateCurrentUser(user: UserData) {
        authRepo.saveCurrentUser(user)
    }

    private fun createUserData(username: String, password: String): UserData {
        // The password goes into the token rather than into an argument of its own.
        return UserData(
            username = username,
            authToken = createAuthToken(username, password)
        )
    }

    // endregion Update current user

    // region Logout

    fun logout() {
        clearCurrentUser()
    }

    private fun clearCurrentUser() {
        authRepo.clearCurrentUser()
    }

    // endregion Logout

    fun setMigratedFromAccountManager() {
        authRepo.setMigratedFromAccountManager()
    }

    companion object {
        const val IDENTITY_PROVIDER_CLO = "//secure.identity.example"

        // region Authentication token

        fun createAuthToken(username: String, password: String): String {
            // Base64 of username, colon, password, the HTTP Basic credential form; for example,
            // "a" and "b" give "a:b", encoded as "YTpi". NO_WRAP keeps long tokens free of line
            // breaks.
            return "$username:$password"
                .toByteArray()
                .let {
                    Base64.encodeToString(it, Base64.NO_WRAP)
                }
        }

        // endregion Authentication token
    }
}
