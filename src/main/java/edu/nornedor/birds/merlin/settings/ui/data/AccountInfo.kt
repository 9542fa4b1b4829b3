/*
 * Signed-in state, where only the signed-in case carries user data.
 */
package edu.nornedor.birds.merlin.settings.ui.data

import com.labs.merlinbirdid.auth.UserData

sealed class AccountInfo {

  object NotSignedIn: AccountInfo()

  data class SignedIn(val userData: UserData): AccountInfo()

}
