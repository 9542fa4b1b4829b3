/*
 * Looks up accounts of the app's authenticator type and asks the platform AccountManager for an
 * auth token on one of them. Callers pick an account from getAllEBirdAccounts and pass it to
 * getAuthToken, whose result arrives through their callback.
 */
package com.labs.merlinbirdid.auth.ebird

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.labs.merlinbirdid.app.R

class UserMigrationSupport(private val context: Context) {

  private val accountManager: AccountManager = AccountManager.get(context)

  fun getAuthToken(
      account: Account,
      activity: Activity,
      callback: AccountManagerCallback<Bundle>
  ): AccountManagerFuture<Bundle> {
    val authTokenType = "edu.nornedor.birds.ebirdcore.authentication.token_type.http_basic"
    // Passing the activity lets AccountManager start any credential prompt itself; the null
    // handler means the callback runs on the main thread.
    return accountManager.getAuthToken(account, authTokenType, null, activity, callback, null)
  }

  fun getAllEBirdAccounts(): Array<Account> =
      accountManager.getAccountsByType(context.getString(R.string.authenticator_account_type))
}
